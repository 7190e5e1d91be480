// Stand-in for the print service: documents and cloud folders (MyFile/*, uploads and transcoding).
package printservice;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

public class Documents {
    /** A document the user uploaded, or a folder the user created. Root items have parentId "0". */
    public static class Doc {
        public String id, name, type, parentId = "0", createTime, pdfUrl;
        public boolean folder;
        public int totalPage = 1;
        /** Page images (the uploaded images); empty for other files. */
        public final List<String> sourceUrls = new ArrayList<>();
        public Accounts.User user;
    }

    private static final List<String> IMAGES = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp");

    public final List<Doc> all = new CopyOnWriteArrayList<>();
    private final AtomicInteger ids = new AtomicInteger(100);
    private final PrintService service;

    Documents(PrintService service) {
        this.service = service;
        service.routes.put("MyFile/GetMyWordList", call -> {
            if (call.user == null) {
                return signedOut();
            }
            String query = call.get("query");
            Map<String, Object> lists = new LinkedHashMap<>();
            if (query != null) {
                List<Map<String, Object>> found = rows(search(call.user, query));
                lists.put("folderList", new ArrayList<>());
                lists.put("docList", found);
                Map<String, Object> root = PrintService.ok(lists);
                root.put("docList", found);
                return root;
            }
            String parent = call.get("parentid") != null ? call.get("parentid") : "0";
            List<Doc> folders = new ArrayList<>();
            List<Doc> docs = new ArrayList<>();
            for (Doc doc : newestFirst(call.user)) {
                if (parent.equals(doc.parentId)) {
                    (doc.folder ? folders : docs).add(doc);
                }
            }
            lists.put("folderList", rows(folders));
            lists.put("docList", rows(page(docs, call)));
            return PrintService.ok(lists);
        });
        service.routes.put("MyFile/GetMyWord", call -> {
            if (call.user == null) {
                return signedOut();
            }
            String query = call.get("query");
            List<Doc> docs = query != null ? search(call.user, query) : new ArrayList<>();
            if (query == null) {
                for (Doc doc : newestFirst(call.user)) {
                    if (!doc.folder) {
                        docs.add(doc);
                    }
                }
            }
            return PrintService.ok(rows(page(docs, call)));
        });
        service.routes.put("MyFile/DelMyDocs", call -> {
            if (call.user == null) {
                return signedOut();
            }
            List<Doc> docs = new ArrayList<>();
            for (String id : String.valueOf(call.get("wordids")).split(",")) {
                Doc doc = find(call.user, id.trim());
                if (doc == null || doc.folder) {
                    return PrintService.reply(404, "文档不存在", null);
                }
                docs.add(doc);
            }
            all.removeAll(docs);
            return PrintService.reply(200, "删除成功", null);
        });
        service.routes.put("MyFile/ReCreateOrder", call -> {
            if (call.user == null) {
                return signedOut();
            }
            Doc doc = find(call.user, call.get("fid"));
            if (doc == null || doc.folder) {
                return PrintService.reply(404, "文档不存在", null);
            }
            String name = call.get("filename") != null ? call.get("filename") : doc.name;
            return PrintService.ok(orderId(service.orders.create(call.user, doc.id, name, doc.type, doc.pdfUrl, doc.totalPage)));
        });
        service.routes.put("FileOrder/MultifilePrint", call -> {
            if (call.user == null) {
                return signedOut();
            }
            List<String> names = new ArrayList<>();
            int pages = 0;
            Doc first = null;
            for (String id : String.valueOf(call.get("fileids")).split(",")) {
                Doc doc = find(call.user, id.trim());
                if (doc == null || doc.folder) {
                    return PrintService.reply(404, "文档不存在", null);
                }
                first = first == null ? doc : first;
                names.add(doc.name);
                pages += doc.totalPage;
            }
            return PrintService.ok(orderId(service.orders.create(call.user, call.get("fileids"), String.join(",", names),
                    first.type, first.pdfUrl, pages)));
        });
        service.routes.put("MyFile/CreateFolder", call -> {
            if (call.user == null) {
                return signedOut();
            }
            String name = call.get("foldername");
            if (name == null || name.trim().isEmpty()) {
                return PrintService.reply(400, "请输入文件夹名称", null);
            }
            Doc folder = add(call.user, name, null);
            folder.folder = true;
            folder.parentId = call.get("parentid") != null ? call.get("parentid") : "0";
            return PrintService.reply(200, "创建成功", null);
        });
        service.routes.put("MyFile/FileRename", call -> {
            if (call.user == null) {
                return signedOut();
            }
            Doc doc = find(call.user, call.get("itemid"));
            String name = call.get("newname");
            if (doc == null) {
                return PrintService.reply(404, "文件不存在", null);
            }
            if (name == null || name.trim().isEmpty()) {
                return PrintService.reply(400, "请输入新的名称", null);
            }
            doc.name = name;
            return PrintService.reply(200, "重命名成功", null);
        });
        service.routes.put("MyFile/FolderDelete", call -> {
            if (call.user == null) {
                return signedOut();
            }
            Doc folder = find(call.user, call.get("folderid"));
            if (folder == null || !folder.folder) {
                return PrintService.reply(404, "文件夹不存在", null);
            }
            removeFolder(folder, "true".equals(call.get("isall")));
            return PrintService.reply(200, "删除成功", null);
        });
        service.routes.put("MyFile/EditWordsCategory", call -> {
            if (call.user == null) {
                return signedOut();
            }
            Doc doc = find(call.user, call.get("wordid"));
            Doc folder = find(call.user, call.get("folderid"));
            if (doc == null || doc.folder || folder == null || !folder.folder) {
                return PrintService.reply(404, "文件或文件夹不存在", null);
            }
            doc.parentId = folder.id;
            return PrintService.reply(200, "移动成功", null);
        });
        service.routes.put("FileOrder/DocTransCoding", call -> {
            if (call.user == null) {
                return PrintService.reply(410, "登录已失效", null);
            }
            PrintService.Upload file = call.files.get("file");
            if (file == null) {
                return PrintService.reply(400, "请选择文件", null);
            }
            Doc doc = add(call.user, file.fileName, service.keep("doc", file.fileName, file.content));
            if (IMAGES.contains(doc.type)) {
                doc.sourceUrls.add(doc.pdfUrl);
            } else if ("pdf".equals(doc.type)) {
                pageImages(doc, file.content);
            }
            return PrintService.ok(uploaded(doc, call));
        });
        service.routes.put("FileOrder/ImgTransCoding", call -> {
            if (call.user == null) {
                return signedOut();
            }
            List<String> names = new ArrayList<>(call.files.keySet());
            Collections.sort(names, (a, b) -> Integer.compare(index(a), index(b)));
            Doc doc = null;
            for (String name : names) {
                PrintService.Upload image = call.files.get(name);
                String path = service.keep("img", image.fileName, image.content);
                doc = doc != null ? doc : add(call.user, image.fileName, path);
                doc.sourceUrls.add(path);
            }
            if (doc == null) {
                return PrintService.reply(400, "请选择图片", null);
            }
            doc.totalPage = doc.sourceUrls.size();
            return PrintService.ok(uploaded(doc, call));
        });
    }

    private static Map<String, Object> signedOut() {
        return PrintService.reply(-1, "登录已失效", null);
    }

    private Doc add(Accounts.User user, String name, String path) {
        Doc doc = new Doc();
        doc.id = String.valueOf(ids.incrementAndGet());
        doc.user = user;
        doc.name = name;
        doc.type = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "";
        doc.pdfUrl = path;
        doc.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        all.add(doc);
        return doc;
    }

    /** The upload reply: the new order's id (as Id and OrderId) and the file; sent to an enterprise's server, an enterprise order. */
    private Map<String, Object> uploaded(Doc doc, PrintService.Call call) {
        Orders.Order order = service.orders.create(doc.user, doc.id, doc.name, doc.type, doc.pdfUrl, doc.totalPage);
        order.enterprise = call.enterprise != null;
        Map<String, Object> data = orderId(order);
        data.put("Id", order.id);
        data.put("FileId", doc.id);
        data.put("FileName", doc.name);
        data.put("FileType", doc.type);
        data.put("TotalPage", doc.totalPage);
        return data;
    }

    private static Map<String, Object> orderId(Orders.Order order) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("OrderId", order.id);
        return data;
    }

    private Doc find(Accounts.User user, String id) {
        for (Doc doc : all) {
            if (doc.user == user && doc.id.equals(id)) {
                return doc;
            }
        }
        return null;
    }

    private List<Doc> newestFirst(Accounts.User user) {
        List<Doc> mine = new ArrayList<>();
        for (Doc doc : all) {
            if (doc.user == user) {
                mine.add(0, doc);
            }
        }
        return mine;
    }

    /** Documents whose name holds the text, or whose type is the one asked (doc, xls, ppt, pdf, txt, img). */
    private List<Doc> search(Accounts.User user, String query) {
        String text = query.trim().toLowerCase();
        List<Doc> found = new ArrayList<>();
        for (Doc doc : newestFirst(user)) {
            boolean typeMatch = text.equals("img") ? IMAGES.contains(doc.type) : !text.isEmpty() && doc.type.startsWith(text);
            if (!doc.folder && (doc.name.toLowerCase().contains(text) || typeMatch)) {
                found.add(doc);
            }
        }
        return found;
    }

    /** The page asked by `page` (from 1) of `pagesize` items; all when no size is sent. */
    private static List<Doc> page(List<Doc> docs, PrintService.Call call) {
        if (call.get("pagesize") == null) {
            return docs;
        }
        int size = Integer.parseInt(call.get("pagesize"));
        int from = (Math.max(1, Integer.parseInt(call.get("page") != null ? call.get("page") : "1")) - 1) * size;
        return from >= docs.size() ? new ArrayList<>() : docs.subList(from, Math.min(docs.size(), from + size));
    }

    /** isall: the folder goes with everything in it; otherwise its contents move up to its parent. */
    private void removeFolder(Doc folder, boolean withContents) {
        for (Doc doc : all) {
            if (doc.user == folder.user && folder.id.equals(doc.parentId)) {
                if (!withContents) {
                    doc.parentId = folder.parentId;
                } else if (doc.folder) {
                    removeFolder(doc, true);
                } else {
                    all.remove(doc);
                }
            }
        }
        all.remove(folder);
    }

    private static List<Map<String, Object>> rows(List<Doc> docs) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Doc doc : docs) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("ID", doc.id);
            row.put("FileName", doc.name);
            row.put("CreateTime", doc.createTime);
            row.put("CreaterID", doc.user.id);
            row.put("Creater", doc.user.nickname);
            row.put("DelFlag", false);
            row.put("ParentId", doc.parentId);
            row.put("IsFolder", doc.folder ? "1" : "0");
            if (!doc.folder) {
                row.put("FileType", doc.type);
                row.put("PdfUrl", doc.pdfUrl);
                row.put("EnterpriseFlag", false);
                row.put("SourceFileUrl", doc.sourceUrls);
            }
            rows.add(row);
        }
        return rows;
    }

    private static int index(String field) {
        String digits = field.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    /** Each page of the PDF as a picture kept on the server, in order: the document's preview. */
    private void pageImages(Doc doc, byte[] content) throws IOException {
        try (PDDocument pdf = Loader.loadPDF(content)) {
            PDFRenderer renderer = new PDFRenderer(pdf);
            for (int i = 0; i < pdf.getNumberOfPages(); i++) {
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(renderer.renderImage(i), "png", png);
                doc.sourceUrls.add(service.keep("img", (i + 1) + "_" + doc.name + ".png", png.toByteArray()));
            }
        }
        doc.totalPage = doc.sourceUrls.size();
    }
}
