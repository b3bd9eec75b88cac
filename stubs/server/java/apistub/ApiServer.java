// Stand-in for the app's API server, which can't be had: the JDK's HTTP server on 127.0.0.1:8417,
// answering every route /<name> (form POST or GET) in the {"resultCode","msg","response"} envelope
// from the in-memory Store, and serving the files under stubs/server/data/files at /files/ and the
// web pages of stubs/server/data/web at /web/.
package apistub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class ApiServer {

    public static final int PORT = Integer.getInteger("apistub.port", 8417);
    public static final String BASE_URL = "http://127.0.0.1:" + PORT + "/";

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** One route: gets the store and the request, returns the payload put under "response". */
    public interface Route {
        Object handle(Store store, Req req);
    }

    /** Thrown by a route to answer with a non-"0000" resultCode and a message for the user. */
    public static class ApiError extends RuntimeException {
        final String code;

        public ApiError(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static final Map<String, Route> routes = new HashMap<>();
    private static HttpServer server;
    private static Store store;

    static {
        UserRoutes.register();
        AppRoutes.register();
        MeRoutes.register();
        MainRoutes.register();
        LibraryRoutes.register();
        MaterialRoutes.register();
        Gen2AlbumRoutes.register();
        Gen2WebRoutes.register();
        Gen2CollectRoutes.register();
        Gen2FansCircleRoutes.register();
    }

    static void route(String name, Route route) {
        routes.put(name, route);
    }

    public static synchronized String start() {
        if (server == null) {
            try {
                HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
                s.createContext("/", ApiServer::handleApi);
                s.createContext("/files/", ApiServer::handleFile);
                s.createContext("/web/", ApiServer::handleWeb);
                s.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "apistub");
                    t.setDaemon(true);
                    return t;
                }));
                store();
                s.start();
                server = s;
            } catch (IOException e) {
                throw new IllegalStateException("apistub: cannot listen on port " + PORT, e);
            }
        }
        return BASE_URL;
    }

    public static synchronized Store store() {
        if (store == null) {
            store = new Store(dataDir(), BASE_URL);
        }
        return store;
    }

    /** Back to the seed data. */
    public static void reset() {
        store().reset();
    }

    public static void main(String[] args) throws InterruptedException {
        System.out.println("apistub listening on " + start() + " (data " + dataDir() + ")");
        Thread.currentThread().join();
    }

    /** The data folder: system property apistub.data, else stubs/server/data above the working dir. */
    static File dataDir() {
        String prop = System.getProperty("apistub.data");
        if (prop != null) {
            return new File(prop);
        }
        for (File dir = new File(System.getProperty("user.dir")).getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File data = new File(dir, "stubs/server/data");
            if (data.isDirectory()) {
                return data;
            }
        }
        throw new IllegalStateException("apistub: stubs/server/data not found; set -Dapistub.data");
    }

    private static void handleApi(HttpExchange ex) throws IOException {
        Map<String, Object> reply = new LinkedHashMap<>();
        int status = 200;
        try {
            String name = ex.getRequestURI().getPath().substring(1);
            Route route = routes.get(name);
            Req req = new Req(ex);
            if (route == null) {
                status = 404;
                throw new ApiError("9404", "接口不存在：" + name);
            }
            Store s = store();
            synchronized (s) {
                Object payload = route.handle(s, req);
                reply.put("resultCode", "0000");
                reply.put("msg", "ok");
                reply.put("response", GSON.toJsonTree(payload));
            }
        } catch (ApiError e) {
            reply.put("resultCode", e.code);
            reply.put("msg", e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply.put("resultCode", "9999");
            reply.put("msg", "服务器内部错误");
        }
        byte[] body = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Files under data/files, with Content-Length and Range (206). */
    private static void handleFile(HttpExchange ex) throws IOException {
        File root = new File(dataDir(), "files").getCanonicalFile();
        String rel = URLDecoder.decode(ex.getRequestURI().getRawPath().substring("/files/".length()), "UTF-8");
        File file = new File(root, rel).getCanonicalFile();
        if (!file.getPath().startsWith(root.getPath() + File.separator) || !file.isFile()) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        long length = file.length();
        long from = 0;
        long to = length - 1;
        int status = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=") && !range.contains(",")) {
            String[] parts = range.substring(6).trim().split("-", -1);
            if (!parts[0].isEmpty()) {
                from = Long.parseLong(parts[0].trim());
                if (!parts[1].isEmpty()) {
                    to = Math.min(Long.parseLong(parts[1].trim()), length - 1);
                }
            } else {
                from = Math.max(0, length - Long.parseLong(parts[1].trim()));
            }
            if (from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + length);
                ex.sendResponseHeaders(416, -1);
                ex.close();
                return;
            }
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + length);
        }
        Headers headers = ex.getResponseHeaders();
        headers.set("Content-Type", contentType(file.getName()));
        headers.set("Accept-Ranges", "bytes");
        long count = to - from + 1;
        if ("HEAD".equals(ex.getRequestMethod())) {
            headers.set("Content-Length", String.valueOf(count));
            ex.sendResponseHeaders(status, -1);
            ex.close();
            return;
        }
        ex.sendResponseHeaders(status, count > 0 ? count : -1);
        try (RandomAccessFile in = new RandomAccessFile(file, "r"); OutputStream out = ex.getResponseBody()) {
            in.seek(from);
            byte[] buf = new byte[8192];
            while (count > 0) {
                int n = in.read(buf, 0, (int) Math.min(buf.length, count));
                if (n < 0) {
                    break;
                }
                out.write(buf, 0, n);
                count -= n;
            }
        }
    }

    /** The web pages under data/web: /web/<name>?<query> is <name>.html, the query left to the page's script. */
    private static void handleWeb(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/web/".length());
        File file = new File(new File(dataDir(), "web"), name + ".html");
        if (!name.matches("[A-Za-z0-9_]+") || !file.isFile()) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        byte[] body = java.nio.file.Files.readAllBytes(file.toPath());
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static String contentType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        switch (ext) {
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "mp3": return "audio/mpeg";
            case "pdf": return "application/pdf";
            case "apk": return "application/vnd.android.package-archive";
            case "html": return "text/html; charset=utf-8";
            case "json": return "application/json; charset=utf-8";
            default: return "application/octet-stream";
        }
    }

    /** A request's parameters: the query string and, for a form POST, the body. */
    public static class Req {
        public final Map<String, String> params = new HashMap<>();
        public final Headers headers;
        public final byte[] body;

        Req(HttpExchange ex) throws IOException {
            headers = ex.getRequestHeaders();
            body = readAll(ex.getRequestBody());
            parse(ex.getRequestURI().getRawQuery());
            String type = headers.getFirst("Content-Type");
            if (body.length > 0 && (type == null || type.contains("x-www-form-urlencoded"))) {
                parse(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void parse(String form) throws IOException {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }

        public String get(String name) {
            return params.get(name);
        }

        /** The value, or an error naming the missing parameter. */
        public String need(String name) {
            String value = params.get(name);
            if (value == null || value.isEmpty()) {
                throw new ApiError("1001", "缺少参数：" + name);
            }
            return value;
        }

        public int needInt(String name) {
            try {
                return Integer.parseInt(need(name).trim());
            } catch (NumberFormatException e) {
                throw new ApiError("1001", "参数错误：" + name);
            }
        }

        /** The first of the names that is present, as an int; null when none is. */
        public Integer optInt(String... names) {
            for (String name : names) {
                String value = params.get(name);
                if (value != null && !value.isEmpty()) {
                    try {
                        return Integer.valueOf(value.trim());
                    } catch (NumberFormatException e) {
                        throw new ApiError("1001", "参数错误：" + name);
                    }
                }
            }
            return null;
        }

        /** The caller's user id (uid, else clientid); null for anonymous ("null", "0" or absent). */
        public Integer uid() {
            for (String name : new String[]{"uid", "clientid"}) {
                String value = params.get(name);
                if (value != null && value.matches("\\d+") && Integer.parseInt(value) != 0) {
                    return Integer.valueOf(value);
                }
            }
            return null;
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }
}
