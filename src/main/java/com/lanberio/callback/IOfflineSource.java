package com.lanberio.callback;

public interface IOfflineSource {
	/**
	 * 获取回放课url
	 * @param paramsArr
	 * @param isValid
	 */
	void getVideoOrAudioRoomId(String[] paramsArr, boolean isValid);
}
