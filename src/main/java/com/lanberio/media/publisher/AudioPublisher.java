/*
 * Captures 16 kHz mono 16-bit microphone audio on a worker thread and delivers it to an
 * AudioCallback in 640-byte (20 ms) blocks. startPublishAudio sets the loop flag and starts the
 * thread, which first probes microphone access with a throwaway MediaRecorder recording, then
 * opens an AudioRecord and reads until interrupted. stopPublishAudio interrupts and joins that
 * thread before releasing the recorder. Failures at the probe, during setup or on a read are
 * reported through AudioOPenFail.
 */
package com.lanberio.media.publisher;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Process;

import java.io.File;

public class AudioPublisher {

    private final static int SAMPLERATE = 16000;
    private final static int CHANNEL = AudioFormat.CHANNEL_IN_MONO;
    private final static int AUDIOFORMAT = AudioFormat.ENCODING_PCM_16BIT;
    private static final String TAG = "AudioPublisher";
    private static final int PUSH_AUDIO_LENGTH = 640;

    private Thread aworker;
    private boolean aloop = false;
    private AudioRecord mic;

    private AudioPublisher.AudioCallback audioCallback;

    public interface AudioCallback{
        void onGetPcmFrame(byte[] data,int size);
        void AudioOPenFail();
    }

    /**
     * 检查录音权限
     */
    private boolean checkAudioPermission() {
        // Access is judged by whether a short AMR recording to a temp file can start; any
        // exception counts as denied and notifies the callback, and finally stops, releases and
        // deletes the file so the microphone is free for the AudioRecord opened next.
        boolean permissionGrant = true;
        File mpath = null;
        MediaRecorder mrec = null;
        try {
            mpath = File.createTempFile("audioper", "has");
            mrec = new MediaRecorder();
            mrec.setAudioSource(MediaRecorder.AudioSource.MIC);
            mrec.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mrec.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mrec.setOutputFile(mpath.getAbsolutePath());
            mrec.prepare();
            mrec.start();
        } catch (Exception e) {
            permissionGrant = false;
            if (audioCallback != null){
                audioCallback.AudioOPenFail();
            }
        } finally {
            if (mrec != null) {
                try {
                    mrec.stop();
                } catch (Exception e) {
                }
                try {
                    mrec.release();
                } catch (Exception e) {
                }
            }
            if (mpath != null && mpath.exists()) {
                mpath.delete();
            }
        }
        return permissionGrant;
    }

    /**
     * 开启录音
     */
    private void startAudio() {
        // A recorder that is still open means an earlier capture has not been released, so this
        // call does nothing.
        if (null != mic) {
            return;
        }
        boolean hasAudioPermission = checkAudioPermission();
        if (!hasAudioPermission) {
            return;
        }
        //buffer size in bytes: the recorder's minimum, at least 640

        try {
            mic = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLERATE, CHANNEL, AUDIOFORMAT,
                    Math.max(AudioRecord.getMinBufferSize(SAMPLERATE, CHANNEL, AUDIOFORMAT), PUSH_AUDIO_LENGTH));
            mic.startRecording();

            byte pcmBuffer[] = new byte[PUSH_AUDIO_LENGTH];

            // Interruption is checked only between reads, so stopping waits for the read in
            // progress to return.
            while (aloop && !Thread.interrupted()) {
                // read data from mic to buffer
                int size = mic.read(pcmBuffer, 0, PUSH_AUDIO_LENGTH);
                if (size == AudioRecord.ERROR_INVALID_OPERATION ||  size == AudioRecord.ERROR_BAD_VALUE  || size == AudioRecord.ERROR) {
                    if (audioCallback != null){
                        audioCallback.AudioOPenFail();
                        stopMuc();
                    }
                    return;
                } else {
                    if (audioCallback != null){
                        // The same pcmBuffer is overwritten by the next read, so the callback must
                        // copy any data it keeps; the size passed is always 640.
                        audioCallback.onGetPcmFrame(pcmBuffer,PUSH_AUDIO_LENGTH);
                    }
                }
            }
        } catch (Exception e) {
            // 录音启动失败通知应用层
            e.printStackTrace();
            stopMuc();
            if (audioCallback != null){
                audioCallback.AudioOPenFail();
            }
        }

    }

    private void stopMuc(){
        if (mic != null) {
            // release runs in finally, so the recorder is freed and nulled even when stop throws
            // for a recorder that was not recording.
            mic.setRecordPositionUpdateListener(null);
            try {
                mic.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }finally {
                if (mic != null){
                    mic.release();
                    mic = null;
                }
            }

        }
    }

    /**
     * 是否已经开始推流
     */
    public boolean isPushing(){
        // True from startPublishAudio until stopPublishAudio, even when capture failed inside the
        // worker.
        return aworker != null;
    }

    public void setAudioCallback(AudioCallback audioCallback) {
        this.audioCallback = audioCallback;
    }

    /**
     * 开始推流
     */
    public synchronized void startPublishAudio(){
        // a worker thread to read from mic
        aworker = new Thread(new Runnable() {
            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);
                startAudio();
            }
        });
        aloop = true;
        aworker.start();
    }

    /**
     * 停止推流
     */
    public synchronized void stopPublishAudio(){
        // interrupt the worker thread
        if (aworker != null) {
            aworker.interrupt();
            try {
                // Joining waits for the worker to leave the read loop, so stopMuc below does not
                // release the recorder while it is being read.
                aworker.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
                aworker.interrupt();
            }
            aworker = null;
        }
        stopMuc();
    }
}
