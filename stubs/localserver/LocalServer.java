/*
 * Stand-in for the app's servers (the video, activity and account services), which can't be had
 * here: one small HTTP server on this machine's loopback that answers the requests the app sends,
 * from the data files in stubs/data and from what was uploaded to it. The start and the tests
 * point the app's URL settings (Const) at it.
 */
package localserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocalServer {
    private final HttpServer server;
    private final JsonObject data;
    private final Map<String, Map<String, String>> progress = new ConcurrentHashMap<>();
    private final Map<String, String> heads = new ConcurrentHashMap<>();
    private Path sdkConfig;
    private JsonObject partners;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, List<String>> uploads = new ConcurrentHashMap<>();

    public LocalServer(String dataDir) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(dataDir, "videos.json"))) {
            data = new Gson().fromJson(reader, JsonObject.class);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/video/batch/download", exchange -> reply(exchange, batchDownload(query(exchange))));
        server.createContext("/api/video/refresh/token", exchange -> reply(exchange, refreshToken(query(exchange))));
        server.createContext("/api/video/progress", exchange -> reply(exchange, progress(form(exchange))));
        server.createContext("/api/user/changeUserHead", exchange -> reply(exchange, changeUserHead(form(exchange))));
        // The classroom SDK's servers: its client config, and the logs, crash reports, status logs and
        // analytics that it uploads.
        sdkConfig = Paths.get(dataDir, "clientconf");
        server.createContext("/clientconf/", this::clientConfig);
        server.createContext("/client/", this::upload);
        server.createContext("/collect", this::upload);
        // The classroom SDK's playback servers: a recorded room's auth info, for a request that its partner
        // signed (the partners' keys in stubs/data/partners.json), and the files that the classroom's recorder
        // uploads (PUT) and the SDK downloads: recordings under /playback/ and its mirror /playback_b/, and the
        // offline rooms' zips under /offline/.
        try (Reader reader = Files.newBufferedReader(Paths.get(dataDir, "partners.json"))) {
            partners = new Gson().fromJson(reader, JsonObject.class);
        }
        server.createContext("/api/v4/room/authinfo", exchange -> reply(exchange, authInfo(exchange.getRequestURI().getRawQuery())));
        for (String path : new String[] {"/playback/", "/playback_b/", "/offline/"}) {
            server.createContext(path, this::file);
        }
        server.start();
    }

    /** The base address of every service, for the app's URL settings. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The last watch progress that the app reported for a user's video. */
    public Map<String, String> progressOf(String guid, String videoID) {
        return progress.get(guid + "/" + videoID);
    }

    /** The videos of the course (appID and type) that holds the video videoID. */
    private JsonObject batchDownload(Map<String, String> query) {
        for (JsonElement element : data.getAsJsonArray("courses")) {
            JsonObject course = element.getAsJsonObject();
            JsonArray videos = course.getAsJsonArray("videos");
            if (course.get("appID").getAsString().equals(query.get("appID"))
                    && course.get("type").getAsString().equals(query.get("type"))) {
                for (JsonElement video : videos) {
                    if (video.getAsJsonObject().get("id").getAsString().equals(query.get("videoID"))) {
                        JsonObject result = new JsonObject();
                        result.add("videoResult", videos);
                        return answer(200, "ok", result);
                    }
                }
            }
        }
        return answer(404, "no such video", null);
    }

    /** Fresh STS credentials for a video, derived from the request and the time of issue. */
    private JsonObject refreshToken(Map<String, String> query) {
        String videoID = query.get("videoID");
        if (videoID == null || query.get("guid") == null) {
            return answer(400, "videoID and guid are required", null);
        }
        String seed = videoID + "/" + query.get("guid") + "/" + System.nanoTime();
        JsonObject token = new JsonObject();
        token.addProperty("accId", "STS." + hash("id" + seed).substring(0, 16));
        token.addProperty("accSecret", hash("secret" + seed).substring(0, 32));
        token.addProperty("stsToken", hash("token" + seed));
        token.addProperty("regionID", data.get("region").getAsString());
        token.addProperty("hlsUriToken", hash("hls" + seed).substring(0, 24));
        return answer(200, "ok", token);
    }

    private JsonObject progress(Map<String, String> form) {
        if (form.get("guid") == null || form.get("videoID") == null || form.get("progress") == null) {
            return answer(400, "guid, videoID and progress are required", null);
        }
        progress.put(form.get("guid") + "/" + form.get("videoID"), form);
        return answer(200, "ok", null);
    }

    private static JsonObject answer(int status, String msg, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("msg", msg);
        answer.add("data", data);
        return answer;
    }

    private static String hash(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> query(HttpExchange exchange) {
        return parse(exchange.getRequestURI().getRawQuery());
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        return parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
    }

    private static Map<String, String> parse(String encoded) {
        Map<String, String> values = new LinkedHashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                String[] parts = pair.split("=", 2);
                values.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return values;
    }

    private static void reply(HttpExchange exchange, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The number (1 to 9) of the default avatar that a user last chose. */
    public String headOf(String guid) {
        return heads.get(guid);
    }

    private JsonObject changeUserHead(Map<String, String> form) {
        String head = form.get("userHeadID");
        if (form.get("guid") == null || head == null || !head.matches("[1-9]")) {
            return answer(400, "guid and userHeadID (1 to 9) are required", null);
        }
        heads.put(form.get("guid"), head);
        return answer(200, "ok", null);
    }

    /** The bodies uploaded to a path, in order. */
    public List<String> uploads(String path) {
        return uploads.getOrDefault(path, List.of());
    }

    /** A file of stubs/data/clientconf, in which {server} stands for this server's address. */
    private void clientConfig(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Path file = sdkConfig.resolve(path.substring(path.lastIndexOf('/') + 1));
        if (!Files.isRegularFile(file)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = Files.readString(file).replace("{server}", url()).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void upload(HttpExchange exchange) throws IOException {
        uploads.computeIfAbsent(exchange.getRequestURI().getPath(), path -> new CopyOnWriteArrayList<>())
                .add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        reply(exchange, answer(200, "ok", null));
    }

    /** A room's auth info for a partner's request, signed with the MD5 of its query and the partner's key. */
    private JsonObject authInfo(String rawQuery) {
        int sign = rawQuery == null ? -1 : rawQuery.lastIndexOf("&sign=");
        String signed = sign < 0 ? "" : URLDecoder.decode(rawQuery.substring(0, sign), StandardCharsets.UTF_8);
        Map<String, String> query = parse(rawQuery);
        JsonElement key = partners.get(String.valueOf(query.get("partner")));
        if (key == null || !digest("MD5", (signed + key.getAsString()).getBytes(StandardCharsets.UTF_8)).equals(query.get("sign"))) {
            return answer(403, "bad signature", null);
        }
        JsonObject info = new JsonObject();
        info.addProperty("roomId", query.get("roomId"));
        info.addProperty("userId", query.get("uid"));
        info.addProperty("userRole", query.get("userRole"));
        info.addProperty("nickname", Base64.getEncoder().encodeToString(query.get("nickname").getBytes(StandardCharsets.UTF_8)));
        JsonObject answer = answer(200, "ok", null);
        answer.add("authInfo", info);
        answer.addProperty("success", "true");
        return answer;
    }

    /** Stores an uploaded file (PUT), or answers it with its ETag (GET). */
    private void file(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        byte[] bytes = files.get(path);
        if ("PUT".equals(exchange.getRequestMethod())) {
            files.put(path, exchange.getRequestBody().readAllBytes());
            exchange.sendResponseHeaders(201, -1);
        } else if (bytes == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().add("ETag", "\"" + digest("SHA-256", bytes).substring(0, 16) + "\"");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
        }
        exchange.close();
    }

    private static String digest(String algorithm, byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
