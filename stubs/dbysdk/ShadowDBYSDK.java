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

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

@Implements(DBYSDK.class)
public class ShadowDBYSDK {
    @RealObject
    protected DBYSDK sdk;
    /** What the engine was told: the SDK's version, the room it joined (the join calls set it). */
    protected String version;
    protected String roomId;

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
}
