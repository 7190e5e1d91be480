// Stand-in for the print service: the local file bag's cloud side (AUDisk files).
package printservice;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileBag {
    /** A file the server keeps for a user. */
    public static class DiskFile {
        public String id, fileName, extension, md5, url;
        /** "0": the root of the bag. */
        public String parentId = "0";
        public Accounts.User user;
    }

    /** Files the phone synced to the cloud (AUDiskFilesCloud), listed by GetAUDiskFileByUser. */
    public final List<DiskFile> cloud = new CopyOnWriteArrayList<>();
    /** Files sent from the PC client, waiting until the phone takes them (GetTransferAUDiskFile). */
    public final List<DiskFile> waiting = new CopyOnWriteArrayList<>();
    private final AtomicInteger ids = new AtomicInteger();
    private final PrintService service;

    FileBag(PrintService service) {
        this.service = service;
        service.routes.put("MyFile/GetAUDiskFileByUser", call -> {
            if (call.user == null) {
                return PrintService.reply(-1, "登录已失效", null);
            }
            int size = number(call.get("pagesize"), 20);
            int page = number(call.get("page"), 1);
            List<Map<String, String>> items = new ArrayList<>();
            for (DiskFile file : cloud) {
                if (file.user == call.user) {
                    items.add(item(file));
                }
            }
            int from = Math.min(items.size(), Math.max(0, (page - 1) * size));
            return PrintService.ok(new ArrayList<>(items.subList(from, Math.min(items.size(), from + size))));
        });
        service.routes.put("FileOrder/AUDiskFilesCloud", call -> {
            if (call.user == null) {
                return PrintService.reply(-1, "登录已失效", null);
            }
            if (call.files.isEmpty()) {
                return PrintService.reply(400, "请选择文件", null);
            }
            List<Map<String, String>> added = new ArrayList<>();
            for (PrintService.Upload upload : call.files.values()) {
                DiskFile file = keep(call.user, upload.fileName, upload.content);
                cloud.add(file);
                added.add(item(file));
            }
            return PrintService.ok(added);
        });
        // One unpaid order for the files sent.
        service.routes.put("FileOrder/AUDiskFilePrint", call -> {
            if (call.user == null) {
                return PrintService.reply(-1, "登录已失效", null);
            }
            if (call.files.isEmpty()) {
                return PrintService.reply(400, "请选择要打印的文件", null);
            }
            List<String> fileIds = new ArrayList<>();
            List<String> names = new ArrayList<>();
            DiskFile first = null;
            int pages = 0;
            for (PrintService.Upload upload : call.files.values()) {
                DiskFile file = keep(call.user, upload.fileName, upload.content);
                first = first == null ? file : first;
                fileIds.add(file.id);
                names.add(file.fileName);
                pages += pages(file.extension, upload.content);
            }
            Orders.Order order = service.orders.create(call.user, String.join(",", fileIds), String.join(",", names),
                    first.extension, first.url, pages);
            Map<String, String> data = new LinkedHashMap<>();
            data.put("OrderId", order.id);
            return PrintService.ok(data);
        });
        service.routes.put("FileOrder/GetTransferAUDiskFile", call -> {
            if (call.user == null) {
                return PrintService.reply(-1, "登录已失效", null);
            }
            List<Map<String, String>> items = new ArrayList<>();
            for (DiskFile file : waiting) {
                if (file.user == call.user) {
                    Map<String, String> item = new LinkedHashMap<>();
                    item.put("ID", file.id);
                    item.put("FileMd5", file.md5);
                    item.put("FileUrl", file.url);
                    items.add(item);
                }
            }
            return PrintService.ok(items);
        });
        // fileids: one id or comma-joined ids of files the phone has taken.
        service.routes.put("FileOrder/DelNoTransferAUDiskFile", call -> {
            if (call.user == null) {
                return PrintService.reply(-1, "登录已失效", null);
            }
            List<String> taken = Arrays.asList(String.valueOf(call.get("fileids")).split(","));
            waiting.removeIf(file -> file.user == call.user && taken.contains(file.id));
            return PrintService.ok(null);
        });
    }

    /** What the PC client does: sends a file to the user's phone, where it waits until taken. */
    public DiskFile sendFromPc(Accounts.User user, String fileName, byte[] content) {
        DiskFile file = keep(user, fileName, content);
        waiting.add(file);
        return file;
    }

    private DiskFile keep(Accounts.User user, String fileName, byte[] content) {
        DiskFile file = new DiskFile();
        file.id = String.valueOf(ids.incrementAndGet());
        file.user = user;
        file.fileName = fileName;
        file.extension = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase();
        file.md5 = md5(content);
        file.url = service.keep("audisk", fileName, content);
        return file;
    }

    private static Map<String, String> item(DiskFile file) {
        Map<String, String> item = new LinkedHashMap<>();
        item.put("ID", file.id);
        item.put("FileName", file.fileName);
        item.put("FileExtension", file.extension);
        item.put("FileMd5", file.md5);
        item.put("ParentId", file.parentId);
        item.put("FileUrl", file.url);
        return item;
    }

    /** Hex MD5 without leading zeros, as the app writes it (BigInteger.toString(16)). */
    private static String md5(byte[] content) {
        try {
            return new BigInteger(1, MessageDigest.getInstance("MD5").digest(content)).toString(16);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Pages of a PDF (its page objects); any other file prints on one page. */
    private static int pages(String extension, byte[] content) {
        if (!extension.equals("pdf")) {
            return 1;
        }
        Matcher page = Pattern.compile("/Type\\s*/Page(?![a-z])").matcher(new String(content, StandardCharsets.ISO_8859_1));
        int count = 0;
        while (page.find()) {
            count++;
        }
        return Math.max(1, count);
    }

    private static int number(String value, int otherwise) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
