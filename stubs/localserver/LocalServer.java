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

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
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
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.util.concurrent.atomic.AtomicInteger;
import javax.imageio.ImageIO;

public class LocalServer {
    private final HttpServer server;
    private final JsonObject data;
    private final Map<String, Map<String, String>> progress = new ConcurrentHashMap<>();
    private final Map<String, String> heads = new ConcurrentHashMap<>();
    private Path sdkConfig;
    private JsonObject partners;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, List<String>> uploads = new ConcurrentHashMap<>();
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final List<Map<String, String>> answers = new CopyOnWriteArrayList<>();
    private final Set<String> signatures = ConcurrentHashMap.newKeySet();
    private final byte[] secret = UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8);
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final AtomicInteger transfers = new AtomicInteger();
    private boolean hold;
    private int held;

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
        // The OSS bucket of the oral-defence answers: its parameters and signatures, the upload, the callback.
        server.createContext("/api/oss/audioparam", exchange -> reply(exchange, audioParam(query(exchange))));
        server.createContext("/api/oss/audiosign", exchange -> reply(exchange, audioSign(form(exchange))));
        server.createContext("/api/rejoin/audiocallback", exchange -> reply(exchange, audioCallback(form(exchange))));
        server.createContext("/", this::bucket);
        // The VOD cloud and the thumbnail host.
        server.createContext("/vod/", this::vod);
        server.createContext("/picture/", this::picture);
        // The classroom SDK's live rooms (stubs/data/rooms.json), which its engine joins and tells of the chat,
        // raised hands and answers; and the rooms' slides (stubs/data/slides_pic).
        try (Reader reader = Files.newBufferedReader(Paths.get(dataDir, "rooms.json"))) {
            new Gson().fromJson(reader, JsonObject.class).getAsJsonArray("rooms")
                    .forEach(room -> rooms.put(room.getAsJsonObject().get("roomId").getAsString(), room.getAsJsonObject()));
        }
        slides = Paths.get(dataDir, "slides_pic");
        server.createContext("/live/", this::live);
        server.createContext("/slides_pic/", this::slide);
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
        server.setExecutor(Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "LocalServer");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
    }

    /** The base address of every service, for the app's URL settings. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        hold(false);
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
                        JsonArray listed = videos.deepCopy();
                        for (JsonElement copy : listed) {
                            JsonObject cover = copy.getAsJsonObject();
                            cover.addProperty("coverURL", url() + cover.get("coverURL").getAsString());
                        }
                        result.add("videoResult", listed);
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
        tokens.put(token.get("stsToken").getAsString(), token.get("accId").getAsString() + "/" + videoID);
        return answer(200, "ok", token);
    }

    private JsonObject progress(Map<String, String> form) {
        if (form.get("guid") == null || form.get("videoID") == null || form.get("progress") == null) {
            return answer(400, "guid, videoID and progress are required", null);
        }
        progress.put(form.get("guid") + "/" + form.get("videoID"), form);
        return answer(200, "ok", null);
    }

    /** What the bucket stores under a key, or null. */
    public byte[] object(String key) {
        return objects.get(key);
    }

    /** The answers that the bucket's callback reported, in order. */
    public List<Map<String, String>> answers() {
        return answers;
    }

    private JsonObject audioParam(Map<String, String> query) {
        if (query.get("guid") == null) {
            return answer(400, "guid is required", null);
        }
        JsonObject param = new JsonObject();
        param.addProperty("upPath", "http://localhost:" + server.getAddress().getPort());
        param.addProperty("bucket", "audio-bucket");
        return answer(200, "ok", param);
    }

    /** Signs an upload's string to sign as OSS does (HMAC-SHA1 with the bucket's secret); the bucket takes only these. */
    private JsonObject audioSign(Map<String, String> form) {
        if (form.get("guid") == null || form.get("signParam") == null) {
            return answer(400, "guid and signParam are required", null);
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret, "HmacSHA1"));
            String signature = "OSS STS.audio:" + Base64.getEncoder().encodeToString(
                    mac.doFinal(form.get("signParam").getBytes(StandardCharsets.UTF_8)));
            signatures.add(signature);
            return answer(200, signature, null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject audioCallback(Map<String, String> form) {
        if (form.get("guid") == null || form.get("filePath") == null) {
            return answer(400, "guid and filePath are required", null);
        }
        answers.add(form);
        return answer(200, "ok", null);
    }

    /** A PUT signed by audiosign stores the object, then, as OSS does, posts its callback and answers with the reply. */
    private void bucket(HttpExchange exchange) throws IOException {
        if (!"PUT".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        if (!signatures.contains(exchange.getRequestHeaders().getFirst("Authorization"))) {
            exchange.sendResponseHeaders(403, -1);
            exchange.close();
            return;
        }
        String key = exchange.getRequestURI().getPath().substring(1);
        objects.put(key, exchange.getRequestBody().readAllBytes());
        String callback = exchange.getRequestHeaders().getFirst("x-oss-callback");
        if (callback == null) {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
            return;
        }
        JsonObject param = new Gson().fromJson(new String(Base64.getDecoder().decode(callback), StandardCharsets.UTF_8), JsonObject.class);
        HttpURLConnection post = (HttpURLConnection) new URL(param.get("callbackUrl").getAsString()).openConnection();
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = post.getOutputStream()) {
            out.write(param.get("callbackBody").getAsString().getBytes(StandardCharsets.UTF_8));
        }
        reply(exchange, new Gson().fromJson(new String(post.getInputStream().readAllBytes(), StandardCharsets.UTF_8), JsonObject.class));
    }

    private static JsonObject answer(int status, String msg, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("msg", msg);
        answer.add("data", data);
        return answer;
    }

    private static String hash(String text) {
        return digest("SHA-256", text.getBytes(StandardCharsets.UTF_8));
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

    /** While held, every video is sent up to its half, and the rest waits until the hold ends. */
    public void hold(boolean hold) {
        synchronized (transfers) {
            this.hold = hold;
            transfers.notifyAll();
        }
    }

    /** How many videos wait at the hold. */
    public int held() {
        synchronized (transfers) {
            return held;
        }
    }

    /** How many videos are being sent now. */
    public int transfers() {
        return transfers.get();
    }

    private JsonObject video(String key, String value) {
        for (JsonElement course : data.getAsJsonArray("courses")) {
            for (JsonElement video : course.getAsJsonObject().getAsJsonArray("videos")) {
                if (video.getAsJsonObject().get(key).getAsString().equals(value)) {
                    return video.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /**
     * The cloud's VOD service: /vod/<vid>/info gives the media info of a video, /vod/<vid>/0 the
     * bytes of its one track (made from its vid, of its catalogue size), each for the STS
     * credentials that refresh/token issued for that video.
     */
    private void vod(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        Map<String, String> query = query(exchange);
        JsonObject video = path.length == 4 && path[3].matches("info|0") ? video("videoID", path[2]) : null;
        int status = video == null ? 404 : (query.get("AccessKeyId") + "/" + video.get("id").getAsString())
                .equals(tokens.get(String.valueOf(query.get("SecurityToken")))) ? 200 : 403;
        boolean info = path[path.length - 1].equals("info");
        if (status != 200 || info) {
            JsonObject media = new Gson().fromJson("{trackInfos:[{index:0,format:mp4}]}", JsonObject.class);
            byte[] body = answer(status, status == 200 ? "ok" : status == 403 ? "not authorised" : "no such video",
                    status == 200 ? media : null).toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(info ? 200 : status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
            return;
        }
        byte[] pattern = hash(path[2]).getBytes(StandardCharsets.UTF_8);
        byte[] bytes = new byte[video.get("size").getAsInt()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = pattern[i % pattern.length];
        }
        exchange.getResponseHeaders().add("Content-Type", "video/mp4");
        exchange.sendResponseHeaders(200, bytes.length);
        transfers.incrementAndGet();
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes, 0, bytes.length / 2);
            out.flush();
            synchronized (transfers) {
                held++;
                while (hold) {
                    transfers.wait();
                }
                held--;
            }
            out.write(bytes, bytes.length / 2, bytes.length - bytes.length / 2);
        } catch (InterruptedException e) {
            throw new IOException(e);
        } finally {
            transfers.decrementAndGet();
        }
    }

    /** The thumbnail of a catalogue video: a JPEG of one colour, made from its path. */
    private void picture(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (video("coverURL", path) == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = image.getGraphics();
        graphics.setColor(new Color(hash(path).hashCode()));
        graphics.fillRect(0, 0, 160, 90);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", bytes);
        exchange.getResponseHeaders().add("Content-Type", "image/jpeg");
        exchange.sendResponseHeaders(200, bytes.size());
        try (OutputStream out = exchange.getResponseBody()) {
            bytes.writeTo(out);
        }
    }

    private final Map<String, JsonObject> rooms = new ConcurrentHashMap<>();
    private Path slides;

    /** A live room as it stands: its slides, chat, open vote, raised hands and answers. */
    public JsonObject room(String roomId) {
        return rooms.get(roomId);
    }

    /**
     * The live room's service: "room" joins a known room and gives it; "chat" keeps a message under the
     * sender's name; "hand" notes a raised hand; "vote" takes one answer a user to the open vote, an option
     * of its question type (10 to 13: two to five options, 30: true or false).
     */
    private void live(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        JsonObject room = rooms.get(String.valueOf(form.get("roomId")));
        String uid = form.get("uid");
        if (room == null || uid == null) {
            reply(exchange, answer(404, "no such room", null));
            return;
        }
        JsonObject result = answer(200, "ok", new JsonObject());
        synchronized (room) {
            switch (exchange.getRequestURI().getPath().substring("/live/".length())) {
                case "room":
                    result = answer(200, "ok", room);
                    break;
                case "chat":
                    JsonObject message = new JsonObject();
                    message.addProperty("uid", uid);
                    message.addProperty("username", form.get("nickname"));
                    message.addProperty("role", form.get("role"));
                    message.addProperty("msg", form.get("msg"));
                    message.addProperty("timestamp", System.currentTimeMillis() / 1000);
                    room.getAsJsonArray("chat").add(message);
                    break;
                case "hand":
                    if (!room.has("hands")) {
                        room.add("hands", new JsonArray());
                    }
                    room.getAsJsonArray("hands").add(uid);
                    break;
                case "vote":
                    int qt = room.has("vote") ? room.getAsJsonObject("vote").get("qt").getAsInt() : -1;
                    int options = qt == 30 ? 2 : qt >= 10 && qt <= 13 ? qt - 8 : 0;
                    if (!room.has("answers")) {
                        room.add("answers", new JsonObject());
                    }
                    JsonObject answers = room.getAsJsonObject("answers");
                    int option = Integer.parseInt(form.getOrDefault("answer", "-1"));
                    if (option < 0 || option >= options || answers.has(uid)) {
                        result = answer(409, options == 0 ? "no open vote" : "answered already or no such option", null);
                    } else {
                        answers.addProperty(uid, option);
                    }
                    break;
                default:
                    result = answer(404, "no such call", null);
            }
            reply(exchange, result);
        }
    }

    /** A slide of stubs/data/slides_pic: <uuid>/slide-<n>.jpg. */
    private void slide(HttpExchange exchange) throws IOException {
        Path file = slides.resolve(exchange.getRequestURI().getPath().substring("/slides_pic/".length())).normalize();
        if (!file.startsWith(slides) || !Files.isRegularFile(file)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = Files.readAllBytes(file);
        exchange.getResponseHeaders().add("Content-Type", "image/jpeg");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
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
