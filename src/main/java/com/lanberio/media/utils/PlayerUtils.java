/*
 * Static helpers for screen brightness and music-stream volume. SetLightness writes the value to
 * system settings, switching automatic brightness off first. It then applies the value to the
 * activity's window separately, so the current screen changes even when the settings write fails.
 * The volume methods read and set STREAM_MUSIC, and setVoice clamps to the stream maximum.
 */
package com.lanberio.media.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.media.AudioManager;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;

public class PlayerUtils {
	private static final String TAG = "PlayerUtils";

	/****** 亮度设置相关方法********/

	/**
	 * 获取系统默认屏幕亮度值
	 */
	public static int GetLightness(Activity activity) {
		// Returns -1 when the brightness setting cannot be found, so a negative result means the
		// value is unknown.
		return Settings.System.getInt(activity.getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS, -1);
	}

	/**
	 * 设置屏幕亮度
	 */
	public static void SetLightness(Activity activity, int birghtness) {
		try {

			// Switches to manual mode before the write. Exceptions from any settings call here,
			// such as a missing write-settings permission, are caught below so the window update
			// still runs.
			if (isAutoBrightness(activity)) {
				stopAutoBrightness(activity);
			}

			android.provider.Settings.System.putInt(
					activity.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS, birghtness);
		} catch (Exception e) {
			Log.e(TAG, "无法改变屏幕亮度:" + e.toString());
		}
		try {
			WindowManager.LayoutParams wl = activity.getWindow()
					.getAttributes();
			// Maps 0..255 onto the window's 0..1 scale, and values at or below 0 are raised to 1
			// so the window never gets zero: 128 gives about 0.502, and 0 gives 1/255, about
			// 0.004.
			wl.screenBrightness = (birghtness <= 0 ? 1 : birghtness) / 255.0f;
			activity.getWindow().setAttributes(wl);
		} catch (Exception e) {
			Log.e(TAG, "无法改变屏幕亮度:" + e.toString());
		}
	}

	public static int getCurrentVoice(AudioManager audioManager) {
		return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	public void setVoice(AudioManager audioManager, int progress) {
		int maxVoice = getMaxVoice(audioManager);
		// Clamps into 0..max before writing: with a maximum of 15, 20 becomes 15 and -3 becomes 0.
		// Flag 0 shows no volume UI.
		if (progress < 0) {
			progress = 0;
		} else if (progress > maxVoice) {
			progress = maxVoice;
		}
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
	}

	public static int getMaxVoice(AudioManager audioManager) {
		return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

	/** 判断是否开启了自动亮度调节 */
	public static boolean isAutoBrightness(Activity activity) {
		boolean automicBrightness = false;
		ContentResolver aContentResolver = activity.getContentResolver();
		// getInt without a default throws when the setting is missing, and the catch then leaves
		// the result false.
		try {
			automicBrightness = Settings.System.getInt(aContentResolver,
					Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
		} catch (Exception e) {
			Log.e(TAG,"判断是否开启了自动亮度调节失败:"+e.toString());
		}
		return automicBrightness;
	}

	/** 开启亮度自动调节 */
	public static void startAutoBrightness(Activity activity) {
		Settings.System.putInt(activity.getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
	}

	/** 停止自动亮度调节 */
	public static void stopAutoBrightness(Activity activity) {
		Settings.System.putInt(activity.getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
	}
}
