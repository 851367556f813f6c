/*
 * Stand-in for the classroom SDK's native libraries (libDBYSdk, libdbyAudioUtil), the media and network
 * engine behind com.lanberio.live.DBYSDK, which can't be had or rebuilt here: a Robolectric shadow of
 * DBYSDK's native methods, listed in src/test/resources/robolectric.properties so that every run (the
 * tests, the start, the examples) uses it. It answers each call from what it was given; a native method
 * that it doesn't implement does nothing and returns its type's default. The engine's calls back into
 * Java (DBYSDK's private upcalls) go through upcall(). The live room and the playback add their calls here.
 */
package dbysdk;

import com.lanberio.live.DBYSDK;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

@Implements(DBYSDK.class)
public class ShadowDBYSDK {
    @RealObject
    protected DBYSDK sdk;
    /** What the engine was told: the SDK's version, the room it joined (the join calls set it). */
    protected String version;
    protected String roomId;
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
