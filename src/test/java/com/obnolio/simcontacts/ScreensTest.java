/*
 * Tests the detail, settings and sub-screens through Robolectric. Each screen is opened with an
 * intent, its views are tapped, and the tests read the started intent, toasts, inserted rows and
 * SIM contents. opened turns a started intent into either the short class name or "action data".
 * assertMail checks the mail intent and then the path with no mail app. swipe feeds a down, move
 * and up gesture through dispatchTouchEvent to reach the right-swipe close in GestureActivity.
 */
package com.obnolio.simcontacts;

import static com.obnolio.simcontacts.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.obnolio.simcontacts.setting.GeneralActivity;
import com.obnolio.simcontacts.setting.GuideActivity;
import com.obnolio.simcontacts.setting.SettingActivity;
import com.obnolio.simcontacts.setting.SupportActivity;
import com.obnolio.simcontacts.setting.ToolboxActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	/** What a tap on the view started: the screen's class, or the intent's action and data. */
	static String opened(Activity a, int id) {
		click(a, id);
		Intent i = next();
		// A short class name is relative to the package, as in ".setting.ToolboxActivity". An
		// intent with no data prints as "null", as the share chooser does.
		return i.getComponent() != null ? i.getComponent().getShortClassName() : i.getAction() + " " + i.getDataString();
	}

	/** The row mails the address with the subject; with no mail app, it shows the message. */
	static void assertMail(Activity a, int row, String mailto, String subject, int noMailApp) {
		click(a, row);
		Intent mail = next();
		assertEquals(mailto, mail.getDataString());
		assertEquals(subject, mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// With activity checking on, the shadow starts only intents that something resolves. The
		// mail intent does not resolve here, so the second tap takes the screen's toast path.
		shadowOf(app()).checkActivities(true);
		click(a, row);
		assertToast(noMailApp);
		// Turns checking off again so that later taps in the test start their intents normally.
		shadowOf(app()).checkActivities(false);
	}

	static Intent detail(String name, String phone) {
		return new Intent(app(), DetailActivity.class).putExtra("name", name).putExtra("phone", phone);
	}

	static boolean swipe(Activity a, float fromX, float toX, float toY) {
		long t = SystemClock.uptimeMillis();
		// Every gesture starts at y 100, so toY alone sets the vertical travel.
		a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (100 + toY) / 2, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, toY, 0));
		return a.isFinishing();
	}

	@Test
	public void detail_calls_messages_shares_copies_and_deletes() throws Exception {
		sim("Anna O'Neil,111", "bob,222");
		DetailActivity d = open(DetailActivity.class, detail("Anna O'Neil", "111"));
		assertEquals("Anna O'Neil", text(d, R.id.detail_name_textview));
		assertEquals("111", text(d, R.id.detail_phone_textview));
		assertEquals("android.intent.action.CALL tel:111", opened(d, R.id.detail_call_button));
		assertEquals("android.intent.action.SENDTO smsto:111", opened(d, R.id.detail_sms_button));
		click(d, R.id.detail_share_button);
		Intent share = next();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		// The shared text is name and number joined by a colon.
		assertEquals("Anna O'Neil:111", share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
		click(d, R.id.detail_copy_button);
		assertToast(R.string.copy_success);
		List<ShadowContentResolver.InsertStatement> inserts = shadowOf(d.getContentResolver()).getInsertStatements();
		assertEquals("content://com.android.contacts/raw_contacts", inserts.get(0).getUri().toString());
		// The first insert is the raw contact. The name row and the phone row that follow carry
		// the same raw_contact_id.
		ContentValues name = inserts.get(1).getContentValues(), phone = inserts.get(2).getContentValues();
		assertEquals("Anna O'Neil", name.getAsString("data2"));
		assertEquals("111", phone.getAsString("data1"));
		assertEquals(name.getAsLong("raw_contact_id"), phone.getAsLong("raw_contact_id"));
		assertEquals("vnd.android.cursor.item/phone_v2", phone.getAsString("mimetype"));
		// After the confirm, the entry leaves the SIM and the screen finishes with RESULT_OK.
		click(d, R.id.detail_delete_button);
		confirm();
		assertToast(R.string.delete_success);
		assertEquals(Arrays.asList("bob,222"), simEntries());
		assertTrue(d.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
	}

	@Test
	public void detail_refuses_to_delete_an_entry_without_a_number() throws Exception {
		// "Anna," splits into the name "Anna" and an empty number.
		sim("Anna,");
		DetailActivity d = open(DetailActivity.class, detail("Anna", ""));
		click(d, R.id.detail_delete_button);
		confirm();
		// A contact with an empty number is refused: the screen stays open and the SIM is
		// unchanged.
		assertToast(R.string.number_empty_cannot_delete);
		assertFalse(d.isFinishing());
		assertEquals(Arrays.asList("Anna,"), simEntries());
	}

	@Test
	public void settings_rows_open_their_screens_and_intents() throws Exception {
		ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
		SettingActivity s = controller.get();
		// The red point shows until the Toolbox has been opened.
		assertEquals(View.VISIBLE, s.findViewById(R.id.activity_setting_red_point).getVisibility());
		assertEquals(".setting.ToolboxActivity", opened(s, R.id.activity_setting_toolbox_view));
		// The point hides only after pause and resume, so it is refreshed on resume.
		controller.pause().resume();
		assertEquals(View.GONE, s.findViewById(R.id.activity_setting_red_point).getVisibility());
		assertEquals(".setting.GeneralActivity", opened(s, R.id.activity_setting_general_textview));
		assertEquals(".setting.GuideActivity", opened(s, R.id.activity_setting_guide_textview));
		assertEquals("android.intent.action.VIEW http://google.com", opened(s, R.id.activity_setting_web_textview));
		assertEquals("android.intent.action.VIEW http://twitter.com", opened(s, R.id.activity_setting_twitter_textview));
		assertEquals("android.intent.action.VIEW http://facebook.com", opened(s, R.id.activity_setting_facebook_textview));
		assertEquals("android.intent.action.VIEW market://details?id=com.obnolio.simcontacts",
				opened(s, R.id.activity_setting_support_textview));
		assertEquals("android.intent.action.CHOOSER null", opened(s, R.id.activity_setting_share_textview));
		assertMail(s, R.id.activity_setting_email_textview, "mailto:feedback@mail.example", "SIM Contacts1.0",
				R.string.mail_not_configured);
	}

	@Test
	public void general_row_toggles_saves_and_starts_the_reminder() throws Exception {
		// A null intent is enough for this screen.
		GeneralActivity g = open(GeneralActivity.class, null);
		ImageView box = (ImageView) g.findViewById(R.id.activity_general_reminder_checkbox_image);
		click(g, R.id.activity_general_reminder_layout);
		// The first tap turns the option on, saves it, switches the checkbox image and starts the
		// reminder service.
		assertEquals(R.drawable.setting_checkbox_checked, shadowOf(box.getDrawable()).getCreatedFromResId());
		assertTrue(Utils.loadOptionFalse(g, "incoming_calls_to_remind"));
		assertEquals(RemindService.class.getName(), startedService());
		click(g, R.id.activity_general_reminder_layout);
		assertEquals(R.drawable.setting_checkbox_normal, shadowOf(box.getDrawable()).getCreatedFromResId());
		assertFalse(Utils.loadOptionFalse(g, "incoming_calls_to_remind"));
		// The second tap turns the option off, and no service is started.
		assertNull(startedService());
	}

	@Test
	public void guide_toolbox_support_and_about_open_and_their_rows_work() throws Exception {
		assertEquals("Guide", text(open(GuideActivity.class, null), R.id.main_title_text));
		assertEquals("Toolbox", text(open(ToolboxActivity.class, null), R.id.main_title_text));
		SupportActivity support = open(SupportActivity.class, null);
		assertEquals("android.intent.action.VIEW market://details?id=com.obnolio.simcontacts",
				opened(support, R.id.support_five_star_support));
		assertMail(support, R.id.support_feedback_layout, "mailto:help@mail.example", "SIM Contacts Pro 1.0",
				R.string.no_email_account);
		AboutActivity about = open(AboutActivity.class, null);
		assertEquals("android.intent.action.VIEW http://google.com", opened(about, R.id.about_website_layout));
		assertEquals("android.intent.action.VIEW http://twitter.com", opened(about, R.id.about_twitter_layout));
		assertEquals("android.intent.action.VIEW http://facebook.com", opened(about, R.id.about_facebook_layout));
	}

	@Test
	public void toolbox_opens_on_the_first_start_only() throws Exception {
		sim();
		main();
		// The first launch opens the Toolbox.
		assertEquals(ToolboxActivity.class.getName(), next().getComponent().getClassName());
		main();
		// The second launch opens nothing, so the first-start state was saved.
		assertNull(next());
	}

	@Test
	public void back_control_and_a_right_swipe_close_a_sub_screen() throws Exception {
		AboutActivity about = open(AboutActivity.class, null);
		click(about, R.id.title_back_btn);
		assertTrue(about.isFinishing());
		// Back closes the screen with the push_right_out exit animation.
		assertEquals(R.anim.push_right_out, shadowOf(about).getPendingTransitionExitAnimationResourceId());
		about = open(AboutActivity.class, null);
		// dx is 50 − 400 = −350, which is below 100, so the screen stays open.
		assertFalse(swipe(about, 400, 50, 100));
		// dx is 100, which passes the 100-pixel minimum, but the vertical travel of 400 is larger,
		// so the screen stays open.
		assertFalse(swipe(about, 50, 150, 500));
		// dx is 350 with no vertical travel, so the swipe closes the screen.
		assertTrue(swipe(about, 50, 400, 100));
	}
}
