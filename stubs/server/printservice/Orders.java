// Stand-in for the print service: print orders. Payment never succeeds here.
package printservice;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Orders {
    public static class Order {
        public String id, orderNo, fileId, fileName, fileType, pdfUrl, createTime;
        /** 0 unpaid, 10 paid and waiting to print, 20 cancelled, 200 printed. */
        public int state;
        public int totalPage;
        public Accounts.User user;
    }

    public final List<Order> all = new CopyOnWriteArrayList<>();

    Orders(PrintService service) {
    }

    /** A new unpaid order for a file the user sent. */
    public Order create(Accounts.User user, String fileId, String fileName, String fileType, String pdfUrl, int totalPage) {
        Order order = new Order();
        order.id = String.valueOf(all.size() + 1);
        order.orderNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + order.id;
        order.createTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
        order.user = user;
        order.fileId = fileId;
        order.fileName = fileName;
        order.fileType = fileType;
        order.pdfUrl = pdfUrl;
        order.totalPage = totalPage;
        all.add(order);
        return order;
    }
}
