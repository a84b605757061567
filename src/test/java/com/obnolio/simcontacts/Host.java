package com.obnolio.simcontacts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import sim.SimCard;

/** The host's part, shared by the start and the tests: the SIM stand-in, MainActivity as the launcher starts it. */
class Host {
	static final Uri ADN = Uri.parse("content://icc/adn");

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Registers the SIM stand-in and fills it with "name,number" entries. */
	static SimCard sim(String... entries) {
		SimCard sim = Robolectric.setupContentProvider(SimCard.class, "icc");
		for (String entry : entries) {
			String[] f = entry.split(",", 2);
			ContentValues values = new ContentValues();
			values.put("tag", f[0]);
			values.put("number", f[1]);
			sim.insert(ADN, values);
		}
		return sim;
	}

	static List<String> simEntries() {
		List<String> out = new ArrayList<String>();
		android.database.Cursor c = app().getContentResolver().query(ADN, new String[] { "name", "number" }, null, null, null);
		while (c.moveToNext()) {
			out.add(c.getString(0) + "," + c.getString(1));
		}
		return out;
	}

	/** Launches the manifest's launcher activity and waits until its list is loaded. */
	@SuppressWarnings("unchecked")
	static MainActivity main() throws Exception {
		Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		MainActivity a = (MainActivity) Robolectric.buildActivity(type, launch).setup().get();
		settle(a, null);
		return a;
	}

	/** Waits for the load that follows: a new loading dialog that has been closed again. */
	static void settle(MainActivity a, ProgressDialog before) throws InterruptedException {
		for (int i = 0; i < 2000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (a.loadingDialog != null && a.loadingDialog != before && !a.loadingDialog.isShowing()) {
				return;
			}
			Thread.sleep(5);
		}
		throw new AssertionError("the SIM list did not load");
	}

	/** The rows the list shows, "name number" each. */
	static List<String> rows(MainActivity a) {
		ListView list = (ListView) a.findViewById(R.id.main_contacts_listview);
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			out.add(((TextView) row.findViewById(R.id.list_item_name)).getText() + " "
					+ ((TextView) row.findViewById(R.id.list_item_number)).getText());
		}
		return out;
	}
}
