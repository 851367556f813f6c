/*
 * Plays 16 kHz mono 16-bit PCM, received as 640-byte frames, through a streaming AudioTrack.
 * addAudioData queues frames and wakes the inner PlayAudioThread, which drains whatever is queued
 * into one array per write. startPlayer must run first to create the track and start that thread.
 * stopPlayer raises the shared exit flag, wakes the thread, empties the queue and releases the
 * track, with the concurrent queue as the only data hand-off between callers and the thread.
 */
package com.lanberio.media.player;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Process;
import android.util.Log;

import com.lanberio.common.DBYHelper;
import com.lanberio.util.log.LogUtils;

import java.util.concurrent.ConcurrentLinkedQueue;

public class AudioPlayer {

    private static  final String TAG = "AudioPlayer";

    private static final int DEFAULT_STREAM_TYPE     = AudioManager.STREAM_MUSIC;
    private static final int DEFAULT_SAMPLE_RATE     = 16000;
    private static final int DEFAULT_CHANNEL_CONFIG  = AudioFormat.CHANNEL_OUT_MONO;
    private static final int DEFAULT_AUDIO_FORMAT    = AudioFormat.ENCODING_PCM_16BIT;
    private static final int DEFAULT_PLAY_MODE       = AudioTrack.MODE_STREAM;
    /**
     * Bytes per queued frame: 16000 samples/s × 2 bytes × 0.02 s = 640, so each frame is 20 ms of
     * audio.
     */
    private static final int DEFAULT_AUDIO_LENTH     = 640;

    private AudioTrack         mAudioTrack;
    private boolean            mIsPlayStarted   = false;
    private PlayAudioThread    mPlayAudioThread;
    private int                mMinBufferSize       = DEFAULT_AUDIO_LENTH;

    /**
     * Backlog limit in frames; 20 frames of 640 bytes is about 400 ms of audio.
     */
    private int audioLength = 20;
    private ConcurrentLinkedQueue<byte[]> audioQueue = new ConcurrentLinkedQueue<>();


    private boolean mPlayThreadExitFlag = false;

    private AudioManager audioManager = (AudioManager) DBYHelper.getInstance().getContext().getSystemService(Context.AUDIO_SERVICE);

    /**
     * Returns the queue size after adding, or 0 when dropped: once the backlog reaches audioLength
     * frames the whole queue, new frame included, is discarded so playback never falls further
     * behind; the thread is woken in both cases.
     */
    public int addAudioData(byte[] data){
        boolean offered = audioQueue.offer(data);
        if(audioQueue.size() >= audioLength || !offered){
            audioQueue.clear();
            if(null != mPlayAudioThread)
                mPlayAudioThread.notifyNewDataArrive();
            return 0;
        }
        if(null != mPlayAudioThread)
            mPlayAudioThread.notifyNewDataArrive();
        return audioQueue.size();
    }

    public int getMinBufferSize() {
        return mMinBufferSize;
    }

    public boolean startPlayer(){
        return startPlayer(DEFAULT_STREAM_TYPE, DEFAULT_SAMPLE_RATE, DEFAULT_CHANNEL_CONFIG, DEFAULT_AUDIO_FORMAT);
    }

    public void stopPlayer(){

        if (!mIsPlayStarted){
            return;
        }

        if(mPlayAudioThread != null){
            // The thread is not joined; it sees the flag when the notify wakes it or at its next
            // loop check.
            mPlayThreadExitFlag = true;
            mPlayAudioThread.notifyNewDataArrive();
            mPlayAudioThread = null;
        }
        audioQueue.clear();

        if(null != mAudioTrack) {
            if (mAudioTrack.getState() == AudioTrack.STATE_UNINITIALIZED){
                return;
            }
            if (mAudioTrack.getPlayState()!= AudioTrack.PLAYSTATE_STOPPED){
                try {
                    mAudioTrack.stop();
                }catch (IllegalStateException ex){
                    mAudioTrack.release();
                    ex.printStackTrace();
                }
            }

            mAudioTrack.release();
            mAudioTrack = null;
            mIsPlayStarted = false;
        }
    }

    private boolean startPlayer(int streamType, int sampleRate, int channelConfig, int audioFormat){

        if (mIsPlayStarted){
            return false;
        }

        mMinBufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        // ERROR_BAD_VALUE means the rate, channel and format combination is unsupported, so
        // nothing is created.
        if (mMinBufferSize == AudioTrack.ERROR_BAD_VALUE){

            return false;
        }
        // The track buffer is twice the platform minimum, giving the write loop some slack.
        mAudioTrack = new AudioTrack(streamType, sampleRate, channelConfig, audioFormat, mMinBufferSize * 2, DEFAULT_PLAY_MODE);
        if (mAudioTrack.getState() == AudioTrack.STATE_UNINITIALIZED){
            mAudioTrack.release();
            mAudioTrack = null;
            return false;
        }
        try {
            // The track is built before the thread starts because run() returns at once when
            // mAudioTrack is null.
            if (null == mPlayAudioThread) {
                mPlayThreadExitFlag = false;
                mPlayAudioThread = new PlayAudioThread();
                mPlayAudioThread.start();
            }
        }catch (Exception ex){
            return false;
        }
        audioManager.setMode(AudioManager.MODE_NORMAL);
        mIsPlayStarted = true;

        return true;
    }

    public class PlayAudioThread extends Thread {

        private final Object SYNC = new Object();

        public void notifyNewDataArrive() {
            synchronized (SYNC) {
                SYNC.notify();
            }
        }

        @Override
        public void run() {

            if (mAudioTrack == null) {

                return;
            }

            try {
                Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
            }catch (Exception ex){
                Log.d(TAG, "Set play thread priority failed: " + ex.getMessage());
            }

            try {
                mAudioTrack.play();
            }catch (Exception ex){
                ex.printStackTrace();
            }

            while (!mPlayThreadExitFlag) {
                try{
                    // Only the frames counted here are polled in this pass; frames offered
                    // meanwhile wait for the next pass.
                    int audioCount = audioQueue.size();
                    if (0 == audioCount){
                        synchronized (SYNC) {
                            // Emptiness and the exit flag are rechecked under the same lock
                            // notifyNewDataArrive takes, so a frame or stop request arriving just
                            // before the wait is not slept through.
                            if (audioQueue.isEmpty() && !mPlayThreadExitFlag) SYNC.wait();
                        }
                        continue;
                    }
                    byte[] buffer = null;
                    byte[] audios = new byte[audioCount * DEFAULT_AUDIO_LENTH];
                    int i = 0;
                    while (i < audioCount) {
                        try {
                            buffer = audioQueue.poll();
                            // Exactly 640 bytes are copied from each frame; a shorter frame
                            // throws, the batch is abandoned, and frames already polled from it
                            // are not played.
                            System.arraycopy(buffer, 0, audios, i * DEFAULT_AUDIO_LENTH, DEFAULT_AUDIO_LENTH);
                            i++;
                        }catch (Exception e){
                            LogUtils.e(TAG, "PlayAudioThread Exception:" + e.toString());
                            i = 0;
                            break;
                        }
                    }
                    if (i != audioCount)
                        continue;
                    // In MODE_STREAM this write blocks until the track accepts the data, which
                    // paces the loop to the playback rate.
                    mAudioTrack.write(audios, 0, audioCount*DEFAULT_AUDIO_LENTH);
                }catch (Exception ex){
                    // Any other failure, including an interrupted wait, ends the thread.
                    break;
                }
            }
        }
    }
}
