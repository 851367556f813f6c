/*
 * Stand-in for the Aliyun downloader SDK's AliMediaDownloader (the vendor's VOD cloud, not served).
 * prepare() asks the VOD service (at vodUrl; the start and the tests point it at the local server)
 * for the media info of a VidSts source with its STS credentials; start() fetches the selected
 * track and writes it into the save dir as <vid>.<format>, reporting progress in percent. Every
 * listener hears on the main thread; what prepare() finds waits until its listener is set.
 */
package com.aliyun.downloader;

import android.os.Handler;
import android.os.Looper;

import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.source.VidSts;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

public class AliMediaDownloader {
    /** The VOD service of the cloud. */
    public static String vodUrl = "https://vod.aliyuncs.com";

    private final Handler main = new Handler(Looper.getMainLooper());
    private String saveDir;
    private VidSts source;
    private int trackIndex;
    private volatile Call call;
    private volatile boolean stopped;
    private MediaInfo mediaInfo;
    private Exception prepareError;
    private boolean prepareReported;
    private OnPreparedListener onPreparedListener;
    private OnProgressListener onProgressListener;
    private OnErrorListener onErrorListener;
    private OnCompletionListener onCompletionListener;

    AliMediaDownloader() {
    }

    public void setSaveDir(String saveDir) {
        this.saveDir = saveDir;
    }

    public void prepare(VidSts source) {
        this.source = source;
        new Thread(() -> {
            try (Response response = fetch("info")) {
                JsonObject answer = new Gson().fromJson(response.body().string(), JsonObject.class);
                if (answer.get("status").getAsInt() != 200) {
                    throw new IOException(answer.get("msg").getAsString());
                }
                mediaInfo = new Gson().fromJson(answer.get("data"), MediaInfo.class);
            } catch (Exception e) {
                prepareError = e;
            }
            main.post(this::reportPrepare);
        }).start();
    }

    public void selectItem(int index) {
        trackIndex = index;
    }

    public void updateSource(VidSts source) {
        this.source = source;
    }

    public void start() {
        new Thread(() -> {
            File dir = new File(saveDir);
            dir.mkdirs();
            try (Response response = fetch(String.valueOf(trackIndex))) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code());
                }
                String format = response.header("Content-Type", "video/mp4").replaceFirst(".*/", "");
                long size = response.body().contentLength();
                File file = new File(dir, source.getVid() + "." + format);
                long done = 0;
                int percent = -1;
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[65536];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        if (done * 100 / size != percent) {
                            int now = percent = (int) (done * 100 / size);
                            report(() -> onProgressListener.onDownloadingProgress(now));
                        }
                    }
                }
                if (done != size) {
                    throw new IOException("the transfer ended at " + done + " of " + size + " bytes");
                }
                report(() -> onCompletionListener.onCompletion());
            } catch (Exception e) {
                report(() -> onErrorListener.onError(e));
            }
        }).start();
    }

    public void stop() {
        // In this stub a stopped downloader reports nothing more, even after a later start(), and
        // start() rewrites the file from its first byte; the SDK's stop() pauses a download that
        // start() resumes.
        stopped = true;
        if (call != null) {
            call.cancel();
        }
    }

    public void release() {
        stop();
    }

    public synchronized void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
        main.post(this::reportPrepare);
    }

    public synchronized void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
        main.post(this::reportPrepare);
    }

    public void setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    /** GET <vodUrl>/vod/<vid>/<what> with the source's credentials. */
    private Response fetch(String what) throws IOException {
        HttpUrl url = HttpUrl.get(vodUrl + "/vod/" + source.getVid() + "/" + what).newBuilder()
                .addQueryParameter("AccessKeyId", source.getAccessKeyId())
                .addQueryParameter("SecurityToken", source.getSecurityToken())
                .build();
        call = OkGo.getOkHttpClient().newCall(new Request.Builder().url(url).build());
        return call.execute();
    }

    /** On the main thread: what prepare() found, once, when its listener is there. */
    private synchronized void reportPrepare() {
        if (prepareReported || stopped) {
            return;
        }
        if (mediaInfo != null && onPreparedListener != null) {
            prepareReported = true;
            onPreparedListener.onPrepared(mediaInfo);
        } else if (prepareError != null && onErrorListener != null) {
            prepareReported = true;
            onErrorListener.onError(prepareError);
        }
    }

    private void report(Runnable event) {
        main.post(() -> {
            if (!stopped) {
                event.run();
            }
        });
    }

    public interface OnPreparedListener {
        void onPrepared(MediaInfo mediaInfo);
    }

    public interface OnProgressListener {
        void onDownloadingProgress(int percent);

        void onProcessingProgress(int percent);
    }

    public interface OnErrorListener {
        void onError(Exception error);
    }

    public interface OnCompletionListener {
        void onCompletion();
    }
}
