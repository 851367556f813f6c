/*
 * Stand-in for the classroom SDK's native libraries (libDBYSdk, libdbyAudioUtil), the media and network
 * engine behind com.lanberio.live.DBYSDK, which can't be had or rebuilt here: a Robolectric shadow of
 * DBYSDK's native methods, listed in src/test/resources/robolectric.properties so that every run (the
 * tests, the start, the examples) uses it. It answers each call from what it was given; a native method
 * that it doesn't implement does nothing and returns its type's default. The engine's calls back into
 * Java (DBYSDK's private upcalls) go through upcall(). The live room and the playback add their calls here.
 */
package dbysdk;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanberio.live.DBYSDK;
import com.lanberio.util.Constants;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import static java.nio.charset.StandardCharsets.UTF_8;

@Implements(DBYSDK.class)
public class ShadowDBYSDK {
    @RealObject
    protected DBYSDK sdk;
    /** What the engine was told: the SDK's version, the room it joined (the join calls set it). */
    protected String version;
    protected String roomId;
    /** Who joined the live room, and the partner id that the app gave. */
    protected String uid, nickname, partnerId;
    protected int role;

    @Implementation
    protected void setVersion(String source, String version) {
        this.version = version;
    }

    /** The engine reports the SDK version that it was given. */
    @Implementation
    protected String getCppVersion() {
        return version == null ? "" : version;
    }

    /** The room joined, or null before a join. */
    @Implementation
    protected String getRoomId() {
        return roomId;
    }

    /** Calls DBYSDK's upcall name (a method that the native library calls) with args, as the library does. */
    protected Object upcall(String name, Object... args) {
        for (Method method : DBYSDK.class.getDeclaredMethods()) {
            if (method.getName().equals(name) && !Modifier.isNative(method.getModifiers()) && accepts(method.getParameterTypes(), args)) {
                method.setAccessible(true);
                try {
                    return method.invoke(sdk, args);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalArgumentException("no upcall " + name);
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            Class<?> type = types[i].isPrimitive() ? boxed(types[i]) : types[i];
            if (args[i] != null && !type.isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> boxed(Class<?> primitive) {
        return primitive == int.class ? Integer.class : primitive == long.class ? Long.class
                : primitive == boolean.class ? Boolean.class : primitive == double.class ? Double.class : Float.class;
    }

    // The live room: the engine joins a room on its server (the SDK's API server, the host that
    // Constants.CLIENT_CONFIG names: stubs/localserver), then hands on the room's slides, chat and open vote
    // through the upcalls; the user's chat, raised hand and answer go to the server.

    @Implementation
    protected int initPartnerIdAndAppKey(String partnerId, String appKey) {
        this.partnerId = partnerId;
        return 0;
    }

    /** LivePlayer passes (uid, nickname, roomId, role, timeout). */
    @Implementation
    protected int startDBY(String uid, String nickname, String roomId, int role, int timeout) {
        return join(roomId, uid, nickname, role, timeout);
    }

    /** The auth info that the SDK's auth service gives: {"authInfo": {roomId, userId, nickname (Base64), userRole}}. */
    @Implementation
    protected int startDBYByAuthInfo(String authInfo, int timeout) {
        JsonObject info = JsonParser.parseString(authInfo).getAsJsonObject().getAsJsonObject("authInfo");
        return join(info.get("roomId").getAsString(), info.get("userId").getAsString(),
                new String(Base64.getMimeDecoder().decode(info.get("nickname").getAsString()), UTF_8), info.get("userRole").getAsInt(), timeout);
    }

    /** Joins and reports it (status 0), or reports why not: -1 no answer, 10000 the server knows no such room. */
    private int join(String room, String user, String name, int role, int timeout) {
        JsonElement state;
        try {
            state = live("room", timeout, "roomId", room, "uid", user, "nickname", name, "role", role, "partner", partnerId);
        } catch (IOException e) {
            upcall("statusCodeCallBack", -1);
            return -1;
        }
        if (state == null) {
            upcall("statusCodeCallBack", 10000);
            return 10000;
        }
        roomId = room;
        uid = user;
        nickname = name;
        this.role = role;
        upcall("statusCodeCallBack", 0);
        JsonObject slides = state.getAsJsonObject().getAsJsonObject("slides");
        upcall("initPresentation", slides.get("uuid").getAsString(), slides.get("count").getAsInt(), slides.get("page").getAsInt(), 0, null, null);
        ArrayList<HashMap<String, byte[]>> chat = new ArrayList<>();
        for (JsonElement element : state.getAsJsonObject().getAsJsonArray("chat")) {
            HashMap<String, byte[]> message = new HashMap<>();
            for (String key : new String[]{"uid", "username", "role", "msg", "timestamp"}) {
                String value = element.getAsJsonObject().get(key).getAsString();
                message.put(key, (key.equals("msg") ? URLEncoder.encode(value, UTF_8) : value).getBytes(UTF_8));
            }
            chat.add(message);
        }
        upcall("showChatMessageUserNamebyte", chat, true);
        if (state.getAsJsonObject().has("vote")) {
            HashMap<String, String> vote = new HashMap<>();
            vote.put("t", "V_START");
            vote.put("json", state.getAsJsonObject().get("vote").toString());
            upcall("clientBroadcast", vote);
        }
        return 0;
    }

    @Implementation
    protected String getUid() {
        return uid;
    }

    @Implementation
    protected String getApiUid() {
        return uid;
    }

    @Implementation
    protected int getUserRole() {
        return role;
    }

    /** 0 sent, 1 not (SENDMESSAGEFAIL). */
    @Implementation
    protected int sendTextMsg(String msg) {
        return tell("chat", "msg", msg) ? 0 : 1;
    }

    /** 1 the hand is up. */
    @Implementation
    protected int raiseHand() {
        return tell("hand") ? 1 : 0;
    }

    /** 1 the answer (the option's index) is taken. */
    @Implementation
    protected int sendanswerbroadcast(int answer) {
        return tell("vote", "answer", answer) ? 1 : 0;
    }

    @Implementation
    protected int stopDBY() {
        roomId = null;
        return 0;
    }

    /** Tells the room's server what the user did: false before a join, or when the server refuses or can't be reached. */
    private boolean tell(String action, Object... more) {
        if (roomId == null) {
            return false;
        }
        List<Object> pairs = new ArrayList<>(Arrays.asList("roomId", roomId, "uid", uid, "nickname", nickname, "role", role));
        pairs.addAll(Arrays.asList(more));
        try {
            return live(action, 5000, pairs.toArray()) != null;
        } catch (IOException e) {
            return false;
        }
    }

    /** Posts name, value pairs to the server's live-room call action: its data, or null when it refuses. */
    private static JsonElement live(String action, int timeout, Object... pairs) throws IOException {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(Objects.toString(pairs[i + 1], ""), UTF_8));
        }
        HttpURLConnection http = (HttpURLConnection) URI.create(Constants.CLIENT_CONFIG).resolve("/live/" + action).toURL().openConnection();
        http.setConnectTimeout(timeout);
        http.setReadTimeout(timeout);
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.toString().getBytes(UTF_8));
        }
        try (InputStream in = http.getInputStream()) {
            JsonObject answer = JsonParser.parseString(new String(in.readAllBytes(), UTF_8)).getAsJsonObject();
            return answer.get("status").getAsInt() == 200 ? answer.get("data") : null;
        }
    }
}
