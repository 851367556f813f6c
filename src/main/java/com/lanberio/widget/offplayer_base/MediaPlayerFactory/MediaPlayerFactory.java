/*
 * Creates an Mp4MediaPlayer for any url and has it build its player from the context, url,
 * OfflinePlayerBase and type, passing type on unchanged.
 */
package com.lanberio.widget.offplayer_base.MediaPlayerFactory;

import android.content.Context;

import com.lanberio.callback.MediaPlayerListener;
import com.lanberio.widget.offplayer_base.OfflinePlayerBase;
import com.lanberio.widget.offplayer_base.mediaplayer.Mp4MediaPlayer;

/**
 * 创建学生摄像头视频（mp4）的播放器；type 2 播放到学生视频容器。
 */
public class MediaPlayerFactory {

    public MediaPlayerListener createMediaPlayer(Context context, String url, OfflinePlayerBase offlinePlayerBase, int type) throws Exception {
        MediaPlayerListener player = new Mp4MediaPlayer();
        // An exception from creation reaches the caller and no player is returned.
        player.createMediaPlayer(context, url, offlinePlayerBase, type);
        return player;
    }
}
