/* Stand-in for the Aliyun SDKs: the media info of a cloud video, as its VOD service describes it. */
package com.aliyun.player.nativeclass;

import java.util.List;

public class MediaInfo {
    private List<TrackInfo> trackInfos;

    public List<TrackInfo> getTrackInfos() {
        return trackInfos;
    }

    /** One downloadable track. */
    public static class TrackInfo {
        private int index;

        public int getIndex() {
            return index;
        }
    }
}
