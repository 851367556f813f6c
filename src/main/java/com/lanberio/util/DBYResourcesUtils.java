/*
 * Looks up resource ids by name at runtime through Resources.getIdentifier in the app's own
 * package, with one method per resource type.
 */
package com.lanberio.util;

import android.content.Context;

public class DBYResourcesUtils {
	/**
	 * Returns 0 when no resource of that type has the name; for example, getStringId(ctx,
	 * "app_name") gives the id of R.string.app_name only if that string exists.
	 */
	public static int getStringId(Context context, String id) {
		return context.getResources().getIdentifier(id, "string", context.getPackageName());
	}
	
	public static int getDrawableId(Context context, String id) {
		return context.getResources().getIdentifier(id, "drawable", context.getPackageName());
	}
	
	public static int getLayoutId(Context context, String id) {
		return context.getResources().getIdentifier(id, "layout", context.getPackageName());
	}
	
	public static int getId(Context context, String id) {
		return context.getResources().getIdentifier(id, "id", context.getPackageName());
	}
	
	public static int getColorId(Context context, String id) {
		return context.getResources().getIdentifier(id, "color", context.getPackageName());
	}
	
	public static int getStyleId(Context context, String id) {
		return context.getResources().getIdentifier(id, "style", context.getPackageName());
	}
	
	public static int getArrayId(Context context, String id) {
		return context.getResources().getIdentifier(id, "array", context.getPackageName());
	}
}
