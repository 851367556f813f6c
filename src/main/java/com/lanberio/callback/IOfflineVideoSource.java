package com.lanberio.callback;

public interface IOfflineVideoSource {
	/**
	 * 是否包含视频
	 * @param isValid true： 存在 false：不存在
	 */
	void containsVideo(boolean isValid);
}
