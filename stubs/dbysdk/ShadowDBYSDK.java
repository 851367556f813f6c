/*
 * Stand-in for the classroom SDK's native libraries (libDBYSdk, libdbyAudioUtil), the media and network
 * engine behind com.lanberio.live.DBYSDK, which can't be had or rebuilt here: a Robolectric shadow of
 * DBYSDK's native methods, listed in src/test/resources/robolectric.properties so that every run (the
 * tests, the start, the examples) uses it. It answers each call from what it was given; a native method
 * that it doesn't implement does nothing and returns its type's default. The engine's calls back into
 * Java (DBYSDK's private upcalls) go through upcall(). The live room and the playback add their calls here.
 */
package dbysdk;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanberio.live.DBYSDK;
import com.lanberio.util.Constants;

import org.json.JSONObject;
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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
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
    /** The recorded room that the engine plays back (see "Playback" below). */
    protected final Playback playback = new Playback();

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

    // Playback: the engine plays back a recorded room that the SDK downloaded (its playback.dat, here a JSON
    // object {"roomId", "beginTime", "endTime"}, times in ms) on its clock: from the time that it is started at,
    // at the speed set (1 at each start), reporting the time each second until the end. Its clock ticks on the main looper, where
    // the device's time runs. A seek asked while paused waits for play; if the seek time-out (ms, 0 for none)
    // runs out first, the engine gives it up and asks the SDK to restart it (status 100013).
    protected class Playback implements Runnable {
        String path;
        long begin, end, at, since, pendingSeek = -1;
        float speed = 1f;
        boolean started, playing;
        int seekTimeout;
        Handler clock;
        final Runnable giveUp = () -> {
            synchronized (this) {
                if (pendingSeek < 0) return;
                pendingSeek = -1;
            }
            upcall("statusCodeCallBack", 100013);
        };

        long time() {
            return playing ? Math.min(end - begin, at + (long) ((SystemClock.uptimeMillis() - since) * speed)) : at;
        }

        void hold(boolean play) {
            at = time();
            since = SystemClock.uptimeMillis();
            playing = play;
            clock.removeCallbacks(this);
            if (play) clock.post(this);
        }

        @Override
        public void run() {
            long time;
            boolean ended;
            synchronized (this) {
                if (!playing) return;
                time = time();
                ended = time >= end - begin;
                if (ended) started = playing = false;
                else clock.postDelayed(this, 1000);
            }
            upcall("durationCallBack", time);
            if (ended) upcall("playEndCallBack");
        }
    }

    @Implementation
    protected void setOnlinePlaylocalPath(String path) {
        playback.path = path;
    }

    /** Plays the recording from startAt ms for the room of authInfo (the SDK passes these in this order). */
    @Implementation
    protected int startDBYPBAuthInfo(String roomPath, int width, int startAt, int playMod, String authInfo, int timeout) {
        JSONObject recording;
        String room;
        try {
            recording = new JSONObject(new String(Files.readAllBytes(Paths.get(playback.path)), StandardCharsets.UTF_8));
            room = new JSONObject(authInfo).getJSONObject("authInfo").getString("roomId");
        } catch (Exception e) {
            return 900;
        }
        if (!room.equals(recording.optString("roomId"))) return 900;
        roomId = room;
        upcall("startTimestampCallBack", recording.optLong("beginTime"));
        upcall("totalTimeCallBack", recording.optLong("endTime") - recording.optLong("beginTime"));
        synchronized (playback) {
            playback.begin = recording.optLong("beginTime");
            playback.end = recording.optLong("endTime");
            playback.at = startAt;
            playback.speed = 1f;
            playback.pendingSeek = -1;
            playback.started = true;
            playback.clock = new Handler(Looper.getMainLooper());
            playback.hold(true);
        }
        return 0;
    }

    @Implementation
    protected int stopDBYPB() {
        synchronized (playback) {
            if (playback.started) playback.hold(false);
            playback.started = false;
        }
        return 0;
    }

    @Implementation
    protected int pausePBApi() {
        return onlineplaybackpause();
    }

    @Implementation
    protected int onlineplaybackpause() {
        synchronized (playback) {
            if (!playback.started) return -1;
            playback.hold(false);
        }
        return 0;
    }

    @Implementation
    protected int recoveryPBApi() {
        return onlineplaybackplay();
    }

    @Implementation
    protected int onlineplaybackplay() {
        long seek;
        synchronized (playback) {
            if (!playback.started) return -1;
            seek = playback.pendingSeek;
            playback.pendingSeek = -1;
            if (seek >= 0) playback.at = seek;
            playback.hold(true);
        }
        if (seek >= 0) upcall("seekOverCallback");
        return 0;
    }

    @Implementation
    protected int setPlaySpeed(float speed) {
        synchronized (playback) {
            if (playback.started) playback.hold(playback.playing);
            playback.speed = speed;
        }
        return 0;
    }

    @Implementation
    protected int seekTo(int time) {
        synchronized (playback) {
            if (!playback.started) return -1;
            if (!playback.playing) {
                playback.pendingSeek = time;
                if (playback.seekTimeout > 0) playback.clock.postDelayed(playback.giveUp, playback.seekTimeout);
                return 0;
            }
            playback.hold(true);
            playback.at = time;
        }
        upcall("seekOverCallback");
        return 0;
    }

    @Implementation
    protected void setSeekTimeoutCount(int count) {
        synchronized (playback) {
            playback.seekTimeout = count;
            if (count == 0 && playback.clock != null) playback.clock.removeCallbacks(playback.giveUp);
        }
    }

    @Implementation
    protected long getBeginTime() {
        return playback.begin;
    }

    @Implementation
    protected long getEndTime() {
        return playback.end;
    }
}
