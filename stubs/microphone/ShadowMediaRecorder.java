/*
 * Stand-in for the microphone, a device that can't be had here: a Robolectric shadow of
 * android.media.MediaRecorder, listed in robolectric.properties so that every run uses it. The
 * room is silent and the device's default encoder is MP3: stop() writes the silence recorded since
 * start(), by the device's clock, to the output file as MPEG-1 Layer III frames (32 kHz, mono,
 * 32 kbit/s, 36 ms each).
 */
package microphone;

import android.media.MediaRecorder;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

@Implements(MediaRecorder.class)
public class ShadowMediaRecorder {
    private String path;
    private long started;

    @Implementation
    protected void setOutputFile(String path) {
        this.path = path;
    }

    @Implementation
    protected void prepare() {
    }

    @Implementation
    protected void start() {
        started = SystemClock.uptimeMillis();
    }

    @Implementation
    protected void stop() throws IOException {
        byte[] frame = new byte[144];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB;
        frame[2] = (byte) 0x18;
        frame[3] = (byte) 0xC0;
        try (OutputStream out = new FileOutputStream(path)) {
            for (long i = (SystemClock.uptimeMillis() - started) / 36; i > 0; i--) {
                out.write(frame);
            }
        }
    }
}
