// Stand-in for the print service: print orders. Payment never succeeds here.
package printservice;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;


public class Orders {
    public static class Order {
        public String id, orderNo, fileId, fileName, fileType, pdfUrl, createTime;
        /** 0 unpaid, 10 paid and waiting to print, 20 cancelled, 200 printed. */
        public int state;
        public int totalPage;
        public Accounts.User user;
        /** Print settings, as the app last sent them with IntoPay. */
        public int homePage = 1, endPage, copies = 1;
        public boolean doubleSided, color, enterprise;
        /** The code the user types at the printer, and the path of its QR image (made when first shown). */
        public String printCode = String.format("%06d", new Random().nextInt(1000000)), qrCodeUrl;
    }

    /** A rating sent after a print. */
    public static class Score {
        public Accounts.User user;
        public int score;
        public String comment;
    }

    /** Price of one printed side, in yuan. */
    public double personalBlackPrice = 0.5, enterpriseBlackPrice = 0.2;
    public int personalColorPrice = 2, enterpriseColorPrice = 1;
    /** Wallet and enterprise balances: nothing tops them up here, so they stay 0. */
    public static final double BALANCE = 0;

    public final List<Order> all = new CopyOnWriteArrayList<>();
    public final List<Score> scores = new CopyOnWriteArrayList<>();
    private final PrintService service;

    Orders(PrintService service) {
        this.service = service;
        service.routes.put("SysUser/GetPrintPrice", call -> {
            Map<String, Object> prices = new LinkedHashMap<>();
            prices.put("EnterpriseBlackPrice", enterpriseBlackPrice);
            prices.put("EnterpriseColorPrice", enterpriseColorPrice);
            prices.put("PersonalBlackPrice", personalBlackPrice);
            prices.put("PersonalColorPrice", personalColorPrice);
            return PrintService.ok(prices);
        });
        service.routes.put("MyOrder/GetOrderDetails", call -> {
            if (call.user == null) {
                return PrintService.reply(-1, "登录已失效", null);
            }
            Order order = find(call.get("orderid"), call.user, true);
            return order == null ? PrintService.reply(404, "订单不存在", null) : PrintService.ok(details(order));
        });
        service.routes.put("MyOrder/GetOrderList", call -> {
            if (call.user == null) {
                return PrintService.reply(-1, "登录已失效", null);
            }
            String state = call.get("orderstate");
            List<Map<String, Object>> mine = new ArrayList<>();
            for (int i = all.size() - 1; i >= 0; i--) {
                Order order = all.get(i);
                if (order.user == call.user && (state == null || state.isEmpty() || state.equals(String.valueOf(order.state)))) {
                    mine.add(item(order));
                }
            }
            int size = number(call.get("pagesize"), 20), index = number(call.get("pageindex"), 1);
            int from = (index - 1) * size;
            if (index > 1 && from >= mine.size()) {
                return PrintService.reply(404, "没有更多订单了", null);
            }
            return PrintService.ok(mine.subList(Math.min(from, mine.size()), Math.min(from + size, mine.size())));
        });
        service.routes.put("FileOrder/PdfPagesHandler", call -> {
            if (call.user == null) {
                return PrintService.reply(410, "登录已失效", false);
            }
            Order order = null;
            for (Order o : all) {
                if (o.user == call.user && o.state == 0 && o.fileId != null && o.fileId.equals(call.get("fileid"))) {
                    order = o;
                }
            }
            if (order == null) {
                return PrintService.reply(404, "文件不存在", false);
            }
            int start = number(call.get("startpage"), 0), end = number(call.get("endpage"), 0);
            return PrintService.ok(start >= 1 && start <= end && end <= order.totalPage);
        });
        service.routes.put("MyOrder/IntoPay", call -> {
            if (call.user == null) {
                return PrintService.reply(410, "登录已失效", null);
            }
            Order order = find(call.get("orderid"), call.user, false);
            if (order == null) {
                return PrintService.reply(404, "订单不存在", null);
            }
            if (order.state != 0) {
                return PrintService.reply(400, "订单已支付或已取消", null);
            }
            int home = number(call.get("homepage"), 0), end = number(call.get("endpage"), 0), copies = number(call.get("copies"), 0);
            if (home < 1 || home > end || end > order.totalPage || copies < 1) {
                return PrintService.reply(400, "打印参数有误", null);
            }
            order.homePage = home;
            order.endPage = end;
            order.copies = copies;
            order.doubleSided = "1".equals(call.get("printmode"));
            order.color = "1".equals(call.get("iscolor"));
            String money = String.format("%.2f", total(order));
            switch (call.get("paymode")) {
                case "0":
                    return PrintService.reply(400, "余额不足，请充值后再支付（余额 " + String.format("%.2f", BALANCE) + " 元，应付 " + money + " 元）", null);
                case "3":
                    return PrintService.reply(400, "企业余额不足，请联系管理员（应付 " + money + " 元）", null);
                case "1":
                    // The order string holds only out_trade_no, total_amount and subject, with no
                    // app id, charset, timestamp or signature, so a payment SDK that checks the
                    // merchant's RSA signature on the order string cannot start a payment with it;
                    // a real payment server signs the string it returns.
                    return PrintService.ok("out_trade_no=" + order.orderNo + "&total_amount=" + money + "&subject=" + order.fileName);
                case "2":
                    Map<String, Object> wx = new LinkedHashMap<>();
                    wx.put("Appid", "wxprintservice");
                    wx.put("Partnerid", "printservice");
                    wx.put("Prepayid", "wx" + order.orderNo);
                    wx.put("Noncestr", Long.toHexString(new Random().nextLong()));
                    wx.put("Timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                    // Sign here is only a Java String.hashCode of order number and amount, not the
                    // MD5 or HMAC-SHA256 signature over all the fields with the merchant key that
                    // app payment requires, so the payment client cannot accept this request.
                    wx.put("Sign", Integer.toHexString((order.orderNo + money).hashCode()));
                    return PrintService.ok(wx);
                default:
                    return PrintService.reply(400, "不支持的支付方式", null);
            }
        });
        service.routes.put("MyOrder/CancelOrder", call -> {
            if (call.user == null) {
                return PrintService.reply(-1, "登录已失效", null);
            }
            Order order = find(call.get("orderid"), call.user, false);
            if (order == null) {
                return PrintService.reply(404, "订单不存在", null);
            } else if (order.state == 200) {
                return PrintService.reply(400, "订单已打印，不能取消", null);
            } else if (order.state == 20) {
                return PrintService.reply(400, "订单已取消", null);
            }
            order.state = 20;
            return PrintService.reply(200, "订单已取消", null);
        });
        service.routes.put("MyOrder/ReOrder", call -> {
            if (call.user == null) {
                return PrintService.reply(-1, "登录已失效", null);
            }
            Order order = find(call.get("orderid"), call.user, false);
            if (order == null) {
                return PrintService.reply(404, "订单不存在", null);
            }
            Order again = create(call.user, order.fileId, order.fileName, order.fileType, order.pdfUrl, order.totalPage);
            again.enterprise = order.enterprise;
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("Id", again.id);
            return PrintService.ok(data);
        });
        service.routes.put("FeedBack/GetUserScore", call -> {
            if (call.user == null) {
                return PrintService.reply(-1, "登录已失效", null);
            }
            int value = number(call.get("score"), 0);
            if (value < 1 || value > 5) {
                return PrintService.reply(400, "评分有误", null);
            }
            Score score = new Score();
            score.user = call.user;
            score.score = value;
            score.comment = call.get("cont") == null ? "" : call.get("cont").trim();
            scores.add(score);
            return PrintService.reply(200, "感谢您的评价", null);
        });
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

    /** The user's order with this id (or, when members' orders are asked for, one of the enterprise the user manages). */
    private Order find(String id, Accounts.User user, boolean members) {
        Enterprise.Struct managed = members ? service.enterprise.managed(user) : null;
        for (Order order : all) {
            if (order.id.equals(id) && (order.user == user || managed != null && service.enterprise.structOf(order.user) == managed)) {
                return order;
            }
        }
        return null;
    }

    /** Pages in the range, halved (rounded up) when double-sided, times copies, times the price of a side. */
    public double total(Order order) {
        int end = order.endPage == 0 ? order.totalPage : order.endPage;
        int pages = end - order.homePage + 1;
        int sides = order.doubleSided ? (pages + 1) / 2 : pages;
        double price = order.enterprise ? (order.color ? enterpriseColorPrice : enterpriseBlackPrice)
                : (order.color ? personalColorPrice : personalBlackPrice);
        return sides * order.copies * price;
    }

    private Map<String, Object> details(Order order) throws Exception {
        if (order.state == 10 && order.qrCodeUrl == null) {
            order.qrCodeUrl = service.keep("qrcode", order.orderNo + ".png", PrintService.codeImage(order.printCode));
        }
        int end = order.endPage == 0 ? order.totalPage : order.endPage;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("OrderId", order.id);
        data.put("OrderNo", order.orderNo);
        data.put("FileId", order.fileId);
        data.put("FileName", order.fileName);
        data.put("FilePageSection", order.homePage + "-" + end);
        data.put("Copies", order.copies);
        data.put("TotalPage", order.totalPage);
        data.put("TotalMoney", String.format("%.2f", total(order)));
        data.put("CreateTime", order.createTime);
        data.put("QrCodeUrl", order.qrCodeUrl);
        data.put("PrintCode", order.state == 10 ? order.printCode : "");
        data.put("IsSingle", !order.doubleSided);
        data.put("IsColor", order.color);
        data.put("EnterpriseFlag", order.enterprise);
        data.put("PdfUrl", order.pdfUrl);
        return data;
    }

    private static Map<String, Object> item(Order order) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("ID", order.id);
        item.put("OrderNo", order.orderNo);
        item.put("FileName", order.fileName);
        item.put("FileType", order.fileType);
        item.put("OrderState", order.state);
        item.put("CreateTime", order.createTime.replace('T', ' '));
        return item;
    }

    private static int number(String text, int otherwise) {
        try {
            return text == null ? otherwise : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
