// Stand-in for the print service's HTTP API: a small in-memory server on loopback that answers the
// paths the app calls, from what the app sent. Start it with PrintService.start(): it points the app
// at itself through the system property xprinting.server.
package printservice;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class PrintService {
    /** Answers one API path; returns the object sent back as JSON. */
    public interface Route {
        Object answer(Call call) throws Exception;
    }

    /** One request: its form or query fields, its uploaded files, and the user its token names. */
    public static class Call {
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, Upload> files = new LinkedHashMap<>();
        public Accounts.User user;
        /** The enterprise whose own server (its EnterpriseIp) the request was sent to; null for the personal service. */
        public Enterprise.Struct enterprise;

        Call(String path) {
            this.path = path;
        }

        public String get(String name) {
            return params.get(name);
        }
    }

    public static class Upload {
        public final String fileName;
        public final byte[] content;

        Upload(String fileName, byte[] content) {
            this.fileName = fileName;
            this.content = content;
        }
    }

    private static final Gson GSON = new Gson();
    private final HttpServer http;
    final Map<String, Route> routes = new ConcurrentHashMap<>();
    /** Files kept by the server, served by plain GET at their path (e.g. /upload/...). */
    final Map<String, byte[]> kept = new ConcurrentHashMap<>();
    public final Accounts accounts = new Accounts(this);
    public final Orders orders = new Orders(this);
    public final Documents documents = new Documents(this);
    public final Profile profile = new Profile(this);
    public final Printers printers = new Printers(this);
    public final Notes notes = new Notes(this);
    public final FileBag fileBag = new FileBag(this);
    public final Enterprise enterprise = new Enterprise(this);

    public PrintService() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    public static PrintService start() throws IOException {
        PrintService service = new PrintService();
        System.setProperty("xprinting.server", service.base());
        return service;
    }

    public String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    static Map<String, Object> reply(int code, String message, Object dataList) {
        Map<String, Object> root = new LinkedHashMap<>();
        root.put("code", code);
        root.put("message", message);
        root.put("dataList", dataList);
        return root;
    }

    static Map<String, Object> ok(Object dataList) {
        return reply(200, "Success", dataList);
    }

    /** Stands in for a QR image (the printer's print code, a lock's code): each character a row of 8 black or white squares (PNG). */
    static byte[] codeImage(String code) throws IOException {
        BufferedImage image = new BufferedImage(200, 40 + 20 * code.length(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(Color.BLACK);
        for (int row = 0; row < code.length(); row++) {
            for (int bit = 0; bit < 8; bit++) {
                if ((code.charAt(row) >> (7 - bit) & 1) == 1) {
                    g.fillRect(20 + bit * 20, 20 + row * 20, 20, 20);
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Stores a file and returns the path it is served at. */
    String keep(String folder, String fileName, byte[] content) {
        String path = "/upload/" + folder + "/" + System.nanoTime() + "_" + fileName;
        kept.put(path, content);
        return path;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Enterprise.Struct at = enterprise.at(path);
            path = at == null ? path : path.substring(Enterprise.path(at).length());
            byte[] body = readAll(exchange.getRequestBody());
            byte[] file = kept.get(path);
            int api = path.toLowerCase().indexOf("/api/");
            String route = api < 0 ? path.substring(1) : path.substring(api + 5);
            if (file != null) {
                send(exchange, 200, file);
            } else if (!routes.containsKey(route)) {
                send(exchange, 404, ("no such path " + path).getBytes(StandardCharsets.UTF_8));
            } else {
                Call call = new Call(route);
                call.enterprise = at;
                parseForm(exchange.getRequestURI().getRawQuery(), call.params);
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                if (type != null && type.startsWith("multipart/form-data")) {
                    parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), call);
                } else {
                    parseForm(new String(body, StandardCharsets.UTF_8), call.params);
                }
                call.user = accounts.byToken(exchange.getRequestHeaders().getFirst("token"));
                Object answer = routes.get(call.path).answer(call);
                send(exchange, 200, GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Call call) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary.replace("\"", "");
        for (String part : text.split(delimiter)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split).replaceAll("(?is).*content-disposition:([^\r\n]*).*", "$1");
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            Map<String, String> disposition = new HashMap<>();
            for (String item : headers.split(";")) {
                int eq = item.indexOf('=');
                if (eq > 0) {
                    disposition.put(item.substring(0, eq).trim(), item.substring(eq + 1).trim().replace("\"", ""));
                }
            }
            String name = disposition.get("name");
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (disposition.containsKey("filename")) {
                call.files.put(call.files.containsKey(name) ? name + "#" + call.files.size() : name, new Upload(new String(disposition.get("filename").getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8), bytes));
            } else if (name != null) {
                call.params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }
}
