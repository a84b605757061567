/*
 * Static helpers: debug logging gated by NS.DEBUG, string concatenation, short and long toasts
 * from a resource id or text, and boolean options in the default SharedPreferences. close calls
 * finish before overridePendingTransition, which is the order Android needs for the slide-right
 * exit animation to take effect.
 */
package com.obnolio.base;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.obnolio.simcontacts.R;

public class NSUtils {
	public static final void log(String str) {
		if (NS.DEBUG)
			Log.d(NS.TAG, str);
	}

	public static String buildString(Object... element) {
		// Each element goes through append(Object), so a null element appears as the text null,
		// and no arguments give an empty string.
		StringBuffer sb = new StringBuffer();
		for (Object str : element) {
			sb.append(str);
		}
		return sb.toString();
	}

	public static final void alert(Context context, int messageResourceId) {
		Toast.makeText(context, messageResourceId, Toast.LENGTH_SHORT).show();
	}

	public static final void alertL(Context context, int messageResourceId) {
		Toast.makeText(context, messageResourceId, Toast.LENGTH_LONG).show();
	}

	public static final void alert(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static final void alertL(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	public static void saveOptionBoolean(Context c, String key, boolean value) {
		SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(c)
				.edit();
		e.putBoolean(key, value);
		// commit writes synchronously and returns whether it succeeded; that result is ignored
		// here.
		e.commit();
	}

	/**
	 * Returns true when the key was never saved; loadOptionFalse differs only in defaulting to
	 * false.
	 */
	public static boolean loadOptionTrue(Context c, String key) {
		return PreferenceManager.getDefaultSharedPreferences(c).getBoolean(key,
				true);
	}
	
	public static boolean loadOptionFalse(Context c, String key) {
		return PreferenceManager.getDefaultSharedPreferences(c).getBoolean(key,
				false);
	}

	public static void overridePendingTransition(Activity a, int enterAnim,
			int exitAnim) {
		// Activity.overridePendingTransition exists only from API level 5, so older platforms skip
		// the animation.
		if (Build.VERSION.SDK_INT > 4) {
			a.overridePendingTransition(enterAnim, exitAnim);
		}
	}

	public static void close(Activity a) {
		a.finish();
		overridePendingTransition(a, R.anim.push_right_in,
				R.anim.push_right_out);
	}
}
