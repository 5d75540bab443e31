// Stand-in for the news server behind data/ApiService: a loopback HTTP server (JDK com.sun.net.httpserver).
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * POST &lt;ApiService path&gt; with a form (multipart for Upload/uploadImage) answers
 * {"code":200,"msg":"成功","data":...}; errors keep HTTP 200 and carry their code and msg with data
 * null. GET /img/&lt;kind&gt;/&lt;id&gt;.png, /upload/&lt;name&gt; and /news/&lt;id&gt;.html serve
 * pictures and article pages.
 */
public final class NewsServer {

    private static final Pattern IMG = Pattern.compile("/img/([a-z]+)/([A-Za-z0-9_-]+)\\.png");
    private static final Pattern NEWS_PAGE = Pattern.compile("/news/([0-9]+)\\.html");

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final HttpServer http;
    private final ExecutorService pool;
    private final String baseUrl;
    private final NewsState state;

    private NewsServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        try (InputStream in = NewsServer.class.getResourceAsStream("/server/data.json")) {
            if (in == null) throw new IOException("server/data.json is not on the class path");
            state = new NewsState(baseUrl, new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "news-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts on 127.0.0.1:port (0 picks a free port). */
    public static NewsServer start(int port) {
        try {
            return new NewsServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** e.g. "http://127.0.0.1:8080/" */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The code last sent to phone by Login/sendCode, or null. */
    public String lastCode(String phone) {
        synchronized (state) {
            return state.lastCode(phone);
        }
    }

    public static void main(String[] args) {
        NewsServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.baseUrl());
        // The server's dispatcher thread keeps the process running until it is killed.
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (ex.getRequestMethod().equals("POST")) {
                api(ex, path.substring(1));
            } else if (ex.getRequestMethod().equals("GET")) {
                get(ex, path);
            } else {
                send(ex, 405, "text/plain", new byte[0]);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer(ex, 500, 500, "服务器错误", null);
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String path) throws IOException {
        Map<String, String> form = new HashMap<>();
        Map<String, NewsState.Upload> files = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) parseForm(query, form);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            if (m.find()) parseMultipart(body, m.group(1), form, files);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), form);
        }
        JsonElement data;
        try {
            synchronized (state) {
                data = state.call(path, form, files);
            }
        } catch (NewsState.ApiError e) {
            answer(ex, 200, e.code, e.getMessage(), null);
            return;
        }
        if (data == null) answer(ex, 404, 404, "接口不存在", null);
        else answer(ex, 200, 200, "成功", data);
    }

    private void answer(HttpExchange ex, int status, int code, String msg, JsonElement data) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        send(ex, status, "application/json; charset=utf-8", gson.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private void get(HttpExchange ex, String path) throws IOException {
        Matcher img = IMG.matcher(path);
        Matcher page = NEWS_PAGE.matcher(path);
        if (img.matches()) {
            send(ex, 200, "image/png", png(img.group(1), img.group(2)));
        } else if (page.matches()) {
            String html;
            synchronized (state) {
                html = state.newsPage(page.group(1));
            }
            if (html == null) send(ex, 404, "text/plain", new byte[0]);
            else send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/upload/")) {
            NewsState.Upload u;
            synchronized (state) {
                u = state.uploads.get(path.substring("/upload/".length()));
            }
            if (u == null) send(ex, 404, "text/plain", new byte[0]);
            else send(ex, 200, u.type, u.bytes);
        } else {
            send(ex, 404, "text/plain", new byte[0]);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) ex.getResponseBody().write(bytes);
    }

    /** Adds url-encoded pairs; a name already holding a non-blank value keeps it. */
    private static void parseForm(String s, Map<String, String> form) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            put(form, k, v);
        }
    }

    private static void put(Map<String, String> form, String k, String v) {
        String old = form.get(k);
        if (old == null || old.isBlank()) form.put(k, v);
    }

    /** Splits a multipart/form-data body: parts with a filename go to files, the rest to form. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> form,
                                       Map<String, NewsState.Upload> files) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, blank, start);
            if (headEnd >= 0 && headEnd < next) {
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
                Matcher name = Pattern.compile("(?i)name=\"([^\"]*)\"").matcher(head);
                Matcher ctype = Pattern.compile("(?im)^content-type:\\s*([^\\s;]+)").matcher(head);
                if (name.find()) {
                    if (head.toLowerCase().contains("filename=")) {
                        files.putIfAbsent(name.group(1), new NewsState.Upload(content,
                                ctype.find() ? ctype.group(1).toLowerCase() : "application/octet-stream"));
                    } else {
                        put(form, name.group(1), new String(content, StandardCharsets.UTF_8));
                    }
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** A solid PNG whose colour comes from kind and id; its size from kind. */
    static byte[] png(String kind, String id) {
        int w, h;
        switch (kind) {
            case "face": w = 96; h = 96; break;
            case "slide": w = 360; h = 180; break;
            case "news": w = 240; h = 160; break;
            default: w = 64; h = 64;
        }
        int hash = (kind + "/" + id).hashCode() * 0x9E3779B1;
        byte r = (byte) (96 + (hash >>> 24) % 144), g = (byte) (96 + (hash >>> 16 & 0xFF) % 144),
                b = (byte) (96 + (hash >>> 8 & 0xFF) % 144);
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0; y < h; y++) {
            int row = y * (1 + w * 3);
            for (int x = 0; x < w; x++) {
                raw[row + 1 + x * 3] = r;
                raw[row + 2 + x * 3] = g;
                raw[row + 3 + x * 3] = b;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) z.write(buf, 0, deflater.deflate(buf));
        deflater.end();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream data = new DataOutputStream(out);
            data.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream head = new DataOutputStream(ihdr);
            head.writeInt(w);
            head.writeInt(h);
            head.write(new byte[]{8, 2, 0, 0, 0}); // 8-bit RGB, no interlace
            chunk(data, "IHDR", ihdr.toByteArray());
            chunk(data, "IDAT", z.toByteArray());
            chunk(data, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeInt(data.length);
        out.write(t);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
