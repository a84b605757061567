package com.obnolio.simcontacts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.obnolio.base.NS;
import com.obnolio.base.NSUtils;

public class Utils extends NSUtils {
	/**
	 * Tells RemindService, which listens for this action, to read the SIM again.
	 */
	public static void notify_contacts_changed(Context c) {
		c.sendBroadcast(new Intent(NS.ACTION_CONTACTS_CHANGED));
	}

	/**
	 * The current layout must hold main_title_text, or this line throws a NullPointerException.
	 */
	public static void setTitle(Activity a, int title) {
		((TextView) a.findViewById(R.id.main_title_text)).setText(title);
	}
}
