/*
 * Reads and changes screen brightness at two levels: the system-wide brightness mode and value in
 * Settings.System, and the brightness of a single Activity's window. setScreenOn and closeScreenON
 * work as a pair on the same instance. The first records whether the system was in automatic mode,
 * switches it to manual and then sets the window level. The second restores the mode from that
 * record. Static helpers also convert dp to pixels and report screen size from a static cache that
 * is filled on first use.
 */
package com.lanberio.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.provider.Settings;
import android.view.WindowManager;

public class ScreentUtils {

	/**
	 * Set to true by setScreenOn when it finds automatic mode on; closeScreenON reads it to choose
	 * which mode to restore.
	 */
	public boolean isAutoOPenScreen = false;

	/**
	 * 根据手机分辨率从dip 的单位 转成为 px(像素)
	 * 
	 * @param context
	 * @param dp
	 *            dp值
	 * @return px值
	 */
	public static int dip2px(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel for positive values: with
		// density 2.0, 10.3 dp gives 20.6 + 0.5 = 21.1, so 21 px.
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * Filled on the first size request and never refreshed afterwards; zero means the size has not
	 * been read yet.
	 */
	private static int screenWidth;
	private static int screenHeight;

	/** 按之前的状态恢复或关闭 自动调节屏幕光照 */
	public void closeScreenON(Activity context) {
		if (isAutoOPenScreen) {
			startAutoBrightness(context);
		} else {
			stopAutoBrightness(context);
		}
	}

	/** 暂停自动调节屏幕光照 */
	public void setScreenOn(Activity context, int progress) {

		// 先关闭
		if (isAutoBrightness(context.getContentResolver())) {
			isAutoOPenScreen = true;
			stopAutoBrightness(context);
		}
		setBrightness(context, progress);
	}

	// 获取屏幕的亮度
	public static int getScreenBrightness(Activity activity) {
		int nowBrightnessValue = 0;
		ContentResolver resolver = activity.getContentResolver();
		try {
			// If reading fails, the exception is printed and 0 is returned, which callers cannot
			// tell apart from a real brightness of 0.
			nowBrightnessValue = android.provider.Settings.System.getInt(resolver,
					Settings.System.SCREEN_BRIGHTNESS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return nowBrightnessValue;
	}

	/**
	 * 获得宽或者高
	 * 
	 * @param context
	 * @param isHeight
	 *            true 高
	 */
	public static int getScreenHeight(Context context, boolean isHeight) {

		if (screenHeight == 0 || screenWidth == 0) {
			initScrrenWidth_Height(context);
		}
		// The result does not depend on orientation, because the larger side always counts as
		// height. For a 1080 by 1920 display, true gives 1920 and false gives 1080 in portrait or
		// landscape.
		return isHeight ? Math.max(screenHeight, screenWidth) : Math.min(screenHeight, screenWidth);
	}

	/**
	 * 获得宽或者高
	 * 
	 * @param context
	 * @param isWidth
	 *            true 宽
	 */
	public static int getScreenWidth(Context context, boolean isWidth) {

		if (screenHeight == 0 || screenWidth == 0) {
			initScrrenWidth_Height(context);
		}
		// Mirror of getScreenHeight: true gives the smaller side and false gives the larger one.
		return isWidth ? Math.min(screenHeight, screenWidth) : Math.max(screenHeight, screenWidth);
	}

	/**
	 * 获得屏幕的宽和高
	 * 
	 * @param context
	 */
	@SuppressWarnings("deprecation")
	private static void initScrrenWidth_Height(Context context) {
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		ScreentUtils.screenWidth = windowManager.getDefaultDisplay().getWidth();
		ScreentUtils.screenHeight = windowManager.getDefaultDisplay().getHeight();
	}

	/**
	 * Whether to automatically adjust the brightness
	 */
	public static boolean isAutoBrightness(ContentResolver aContentResolver) {
		boolean automicBrightness = false;
		try {
			automicBrightness = Settings.System.getInt(aContentResolver,
					Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		// A missing mode setting counts as manual, since the flag keeps its false default.
		return automicBrightness;
	}

	/**
	 * set screen brightness
	 *
	 * @param resolver
	 *            ContentResolver
	 * @param brightness
	 *            brightness
	 */
	public static void saveBrightness(ContentResolver resolver, int brightness) {
		Uri uri = android.provider.Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
		android.provider.Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, brightness);
		// Writing the system value does not change this window's brightness by itself;
		// notifyChange tells observers of the brightness URI that the value changed.
		resolver.notifyChange(uri, null);
	}

	/**
	 * Set brightness
	 *
	 * @param activity
	 * @param brightness
	 */

	public static void setBrightness(Activity activity, int brightness) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		// Treats brightness as a 0 to 255 value and scales it to the window's 0 to 1 range, so 128
		// becomes about 0.502. Only this Activity's window is affected.
		lp.screenBrightness = (float) brightness * (1f / 255f);
		activity.getWindow().setAttributes(lp);
	}

	/**
	 * Start the automatic light mode
	 */
	public static void startAutoBrightness(Activity activity) {
		Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
	}

	/**
	 * Stop the automatic light mode
	 */
	public static void stopAutoBrightness(Activity activity) {
		Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
	}

}
