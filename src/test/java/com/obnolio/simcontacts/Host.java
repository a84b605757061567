package com.obnolio.simcontacts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import sim.SimCard;

/** The host's part, shared by the start and the tests: the SIM stand-in, MainActivity as the launcher starts it. */
class Host {
	/**
	 * SIM entries live under the authority icc, the one SimCard is registered for below.
	 */
	static final Uri ADN = Uri.parse("content://icc/adn");

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Registers the SIM stand-in and fills it with "name,number" entries. */
	static SimCard sim(String... entries) {
		SimCard sim = Robolectric.setupContentProvider(SimCard.class, "icc");
		for (String entry : entries) {
			// Splits at the first comma only: "Anna," gives an empty number, and an entry without
			// a comma throws.
			String[] f = entry.split(",", 2);
			sim.insert(ADN, entry(f[0], f[1]));
		}
		return sim;
	}

	/** The values that add an entry to the SIM, as EditActivity gives them. */
	static ContentValues entry(String name, String number) {
		ContentValues values = new ContentValues();
		// Inserts name the column "tag", while simEntries reads the same value back as "name".
		values.put("tag", name);
		values.put("number", number);
		return values;
	}

	static List<String> simEntries() {
		List<String> out = new ArrayList<String>();
		android.database.Cursor c = app().getContentResolver().query(ADN, new String[] { "name", "number" }, null, null, null);
		while (c.moveToNext()) {
			out.add(c.getString(0) + "," + c.getString(1));
		}
		c.close();
		return out;
	}

	/** Launches the manifest's launcher activity and waits until its list is loaded. */
	@SuppressWarnings("unchecked")
	static MainActivity main() throws Exception {
		Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		// The manifest decides which class the launcher starts; the cast below fails if it is not
		// MainActivity.
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		MainActivity a = (MainActivity) Robolectric.buildActivity(type, launch).setup().get();
		settle(a, null);
		return a;
	}

	/** Waits for the load that follows: a new loading dialog that has been closed again. */
	static void settle(MainActivity a, ProgressDialog before) throws InterruptedException {
		// At most 2000 rounds of 5 ms sleep, about ten seconds, before the load counts as failed.
		for (int i = 0; i < 2000; i++) {
			idle();
			// before is the dialog of the previous load, so only a newer one that has closed again
			// ends the wait; null accepts the first closed dialog.
			if (a.loadingDialog != null && a.loadingDialog != before && !a.loadingDialog.isShowing()) {
				return;
			}
			// The sleep gives work outside the main looper time to finish between idles.
			Thread.sleep(5);
		}
		throw new AssertionError("the SIM list did not load");
	}

	/** The view the list's adapter makes for a position. */
	static View row(MainActivity a, int position) {
		ListView list = (ListView) a.findViewById(R.id.main_contacts_listview);
		// No convertView is passed, so every call builds a fresh row from the adapter's current
		// state.
		return list.getAdapter().getView(position, null, list);
	}

	/** The rows the list shows, "name number" each. */
	static List<String> rows(MainActivity a) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < a.mContactsListAdapter.getCount(); i++) {
			View row = row(a, i);
			out.add(((TextView) row.findViewById(R.id.list_item_name)).getText() + " "
					+ ((TextView) row.findViewById(R.id.list_item_number)).getText());
		}
		return out;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The next activity that was started, or null. */
	static Intent next() {
		// Each call takes the intent off the queue; the next call gives the one after it.
		return shadowOf(app()).getNextStartedActivity();
	}

	/** The class of the next service that was started, or null. */
	static String startedService() {
		Intent service = shadowOf(app()).getNextStartedService();
		return service == null ? null : service.getComponent().getClassName();
	}

	static void assertToast(int message) {
		org.junit.Assert.assertEquals(app().getString(message), ShadowToast.getTextOfLatestToast());
	}

	/** Taps the latest dialog's positive button. */
	static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** The titles of the open popup menu; with a title, taps that item. */
	static List<String> menu(String tap) {
		// Only the latest popup is read, so an earlier menu that is still open is not seen.
		PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
		ViewGroup items = (ViewGroup) popup.getContentView();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < items.getChildCount(); i++) {
			TextView item = (TextView) items.getChildAt(i);
			titles.add(item.getText().toString());
			// Taps every item with that title; menu(null) taps none and only lists them.
			if (item.getText().toString().equals(tap)) {
				item.performClick();
			}
		}
		idle();
		return titles;
	}

	static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
