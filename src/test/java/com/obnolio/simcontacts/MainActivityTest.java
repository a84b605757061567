/*
 * Drives MainActivity through Robolectric. Each test fills the SIM provider with Host.sim,
 * launches the activity with start, then checks list rows, view visibility, started intents and
 * the SIM's contents. tapRow goes through the ListView's item click path. tapRowButton clicks a
 * button inside a freshly made row view and returns the intent that click started. Actions that
 * reload the list first save the current loadingDialog and pass it to settle, which waits for a
 * newer dialog that has closed again.
 */
package com.obnolio.simcontacts;

import static com.obnolio.simcontacts.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Set by start. JUnit makes a new instance for each test, so it holds only that test's
	 * activity.
	 */
	MainActivity a;

	/**
	 * Clearing the started activities drops intents from the launch itself, such as the
	 * first-start Toolbox screen, so next() returns only what the test caused.
	 */
	void start(String... entries) throws Exception {
		sim(entries);
		a = main();
		shadowOf(app()).clearNextStartedActivities();
	}

	void assertRows(String... rows) {
		assertEquals(Arrays.asList(rows), rows(a));
	}

	/**
	 * Host.row asks the adapter for a new view with no recycled one, so the view reflects the
	 * adapter's state at the moment of the call.
	 */
	View row(int position) {
		return Host.row(a, position);
	}

	/**
	 * The shadow's item click runs the activity's item click listener as a real tap would, and
	 * idle then runs any posted work.
	 */
	void tapRow(int position) {
		ListView list = (ListView) a.findViewById(R.id.main_contacts_listview);
		shadowOf(list).performItemClick(position);
		idle();
	}

	/**
	 * Returns null when the click started no activity.
	 */
	Intent tapRowButton(int position, int button) {
		row(position).findViewById(button).performClick();
		return next();
	}

	/**
	 * Returns what onKeyDown reports, so a test can check that the activity consumed the key.
	 */
	boolean back() {
		boolean handled = a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		return handled;
	}

	int visibility(int id) {
		return a.findViewById(id).getVisibility();
	}

	@Test
	public void start_lists_the_sim_sorted_by_name_case_aside() throws Exception {
		// The SIM order is bob, Carl, anna, but the expected order anna, bob, Carl shows that the
		// sort ignores letter case.
		start("bob,222", "Carl,333", "anna,111");
		assertEquals("SIM Contacts", text(a, R.id.main_title_text));
		assertRows("anna 111", "bob 222", "Carl 333");
		assertEquals(View.GONE, visibility(R.id.main_no_contacts_notice));
	}

	@Test
	public void start_with_an_empty_sim_shows_the_notice() throws Exception {
		start();
		assertRows();
		assertEquals(View.VISIBLE, visibility(R.id.main_no_contacts_notice));
	}

	@Test
	public void search_filters_by_name_or_number_until_closed() throws Exception {
		start("Anna,111", "bob,222", "Carl,0139");
		click(a, R.id.main_search_btn);
		assertEquals(View.VISIBLE, visibility(R.id.main_search_edittext));
		EditText box = (EditText) a.findViewById(R.id.main_search_edittext);
		// "aN" matches only "Anna", so name matching ignores case.
		box.setText("aN");
		assertRows("Anna 111");
		// "13" matches inside "0139", so numbers match on any substring.
		box.setText("13");
		assertRows("Carl 0139");
		// A second tap closes the search, empties the box and brings back every row.
		click(a, R.id.main_search_btn);
		assertEquals("", box.getText().toString());
		assertRows("Anna 111", "bob 222", "Carl 0139");
	}

	@Test
	public void dial_pad_types_filters_calls_and_closes_on_back() throws Exception {
		start("Anna,111", "bob,222", "Carl,0139");
		click(a, R.id.main_keyboard_btn);
		assertEquals(View.VISIBLE, visibility(R.id.main_keyboard_layout));
		assertEquals(View.GONE, visibility(R.id.main_search_btn));
		// With nothing typed, a long press on backspace is not handled and returns false.
		assertFalse(a.findViewById(R.id.main_backspace_btn).performLongClick());
		int[] keys = { R.id.main_key_1_btn, R.id.main_key_2_btn, R.id.main_key_3_btn, R.id.main_key_4_btn,
				R.id.main_key_5_btn, R.id.main_key_6_btn, R.id.main_key_7_btn, R.id.main_key_8_btn,
				R.id.main_key_9_btn, R.id.main_key_star_btn, R.id.main_key_0_btn, R.id.main_key_pound_btn };
		for (int key : keys) {
			click(a, key);
		}
		assertEquals("123456789*0#", text(a, R.id.main_number_text));
		// Once digits are typed, a long press on backspace is handled and clears the whole number.
		assertTrue(a.findViewById(R.id.main_backspace_btn).performLongClick());
		assertEquals("", text(a, R.id.main_number_text));
		click(a, R.id.main_key_1_btn);
		click(a, R.id.main_key_3_btn);
		// A long press on 0 adds "+" instead of "0".
		a.findViewById(R.id.main_key_0_btn).performLongClick();
		assertEquals("13+", text(a, R.id.main_number_text));
		// Backspace removes the "+" and leaves "13", which matches only Carl's "0139".
		click(a, R.id.main_backspace_btn);
		assertRows("Carl 0139");
		click(a, R.id.main_call_btn);
		Intent call = next();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13", call.getDataString());
		// Back is consumed while the pad is open. It hides the pad and the call button and
		// restores the full list.
		assertTrue(back());
		assertEquals(View.GONE, visibility(R.id.main_call_btn));
		assertRows("Anna 111", "bob 222", "Carl 0139");
		// the typed number is kept and filters again when the pad reopens
		click(a, R.id.main_keyboard_btn);
		assertRows("Carl 0139");
	}

	@Test
	public void a_row_opens_its_operations_which_act_on_that_contact() throws Exception {
		start("Anna,111", "bob,222");
		tapRow(1);
		assertEquals(View.VISIBLE, row(1).findViewById(R.id.list_item_operation_layout).getVisibility());
		// Opening row 0 closes row 1, so only one row's operations are open at a time.
		tapRow(0);
		assertEquals(View.GONE, row(1).findViewById(R.id.list_item_operation_layout).getVisibility());
		assertEquals("tel:111", tapRowButton(0, R.id.list_item_call_button).getDataString());
		Intent sms = tapRowButton(0, R.id.list_item_sms_button);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:111", sms.getDataString());
		for (int button : new int[] { R.id.list_item_edit_button, R.id.list_item_detail_button }) {
			Intent open = tapRowButton(0, button);
			assertEquals("Anna", open.getStringExtra("name"));
			assertEquals("111", open.getStringExtra("phone"));
		}
		// a search that moves the open row leaves its buttons on its contact
		tapRow(1);
		click(a, R.id.main_search_btn);
		((EditText) a.findViewById(R.id.main_search_edittext)).setText("bob");
		assertEquals("tel:222", tapRowButton(0, R.id.list_item_call_button).getDataString());
	}

	@Test
	public void add_saves_a_new_entry_that_the_list_shows_on_return() throws Exception {
		start("Anna,111");
		click(a, R.id.main_add_btn);
		Intent add = next();
		EditActivity edit = open(EditActivity.class, add);
		assertEquals("New contact", text(edit, R.id.main_title_text));
		click(edit, R.id.edit_done_btn);
		// Saving with both fields empty shows a toast and keeps the screen open.
		assertToast(R.string.name_number_empty);
		assertFalse(edit.isFinishing());
		((EditText) edit.findViewById(R.id.edit_name_edittext)).setText(" Zed ");
		((EditText) edit.findViewById(R.id.edit_phone_edittext)).setText("999");
		click(edit, R.id.edit_done_btn);
		assertEquals(Arrays.asList("Anna,111", "Zed,999"), simEntries());
		assertTrue(edit.isFinishing());
		assertEquals(MainActivity.RESULT_OK, shadowOf(edit).getResultCode());
		ProgressDialog before = a.loadingDialog;
		// Returning RESULT_OK to MainActivity starts a reload, and settle waits for it.
		shadowOf(a).receiveResult(add, MainActivity.RESULT_OK, null);
		settle(a, before);
		assertRows("Anna 111", "Zed 999");
		// from the dial pad, the typed number comes prefilled
		click(a, R.id.main_keyboard_btn);
		click(a, R.id.main_key_5_btn);
		click(a, R.id.main_add_btn);
		edit = open(EditActivity.class, next());
		// The digit typed on the pad arrives as the new contact's phone.
		assertEquals("5", text(edit, R.id.edit_phone_edittext));
	}

	@Test
	public void edit_replaces_the_entry_and_cancel_changes_nothing() throws Exception {
		start("Anna,111", "bob,222");
		tapRow(0);
		Intent intent = tapRowButton(0, R.id.list_item_edit_button);
		EditActivity edit = open(EditActivity.class, intent);
		assertEquals("Edit contact", text(edit, R.id.main_title_text));
		assertEquals("Anna", text(edit, R.id.edit_name_edittext));
		((EditText) edit.findViewById(R.id.edit_phone_edittext)).setText("112");
		// Cancel closes the screen without writing, so the SIM still holds the old entries.
		click(edit, R.id.edit_cancel_btn);
		assertTrue(edit.isFinishing());
		assertEquals(Arrays.asList("Anna,111", "bob,222"), simEntries());
		edit = open(EditActivity.class, intent);
		((EditText) edit.findViewById(R.id.edit_name_edittext)).setText("Anne");
		((EditText) edit.findViewById(R.id.edit_phone_edittext)).setText("112");
		click(edit, R.id.edit_done_btn);
		assertToast(R.string.edit_success);
		assertEquals(Arrays.asList("Anne,112", "bob,222"), simEntries());
	}

	@Test
	public void batch_selects_deletes_messages_and_copies() throws Exception {
		start("Anna,111", "bob,222", "Carl O'Neil,333");
		tapRow(0);
		click(a, R.id.main_title_button);
		// Batch mode shows the selection markers and hides the open row's operations.
		menu("Batch operation");
		assertEquals(View.VISIBLE, row(0).findViewById(R.id.list_item_selected).getVisibility());
		assertEquals(View.GONE, row(0).findViewById(R.id.list_item_operation_layout).getVisibility());
		// With nothing selected, each batch button shows the toast and starts nothing.
		for (int button : new int[] { R.id.main_batch_operation_delete_btn, R.id.main_batch_operation_sms_btn,
				R.id.main_batch_operation_copy_btn }) {
			click(a, button);
			assertToast(R.string.none_selected);
		}
		assertNull(next());
		Button select = (Button) a.findViewById(R.id.main_batch_operation_select_btn);
		click(a, R.id.main_batch_operation_select_btn);
		assertTrue(a.mContactItems.stream().allMatch(c -> c.selected));
		// Select-all toggles between every row selected and no row selected, and the button's top
		// drawable shows the current state.
		assertSame(a.mBatchSelectAllDrawable, select.getCompoundDrawables()[1]);
		click(a, R.id.main_batch_operation_select_btn);
		assertTrue(a.mContactItems.stream().noneMatch(c -> c.selected));
		tapRow(0);
		tapRow(2);
		click(a, R.id.main_batch_operation_sms_btn);
		// Anna and Carl are selected, so their numbers 111 and 333 each end with ";".
		assertEquals("smsto:111;333;", next().getDataString());
		click(a, R.id.main_batch_operation_copy_btn);
		assertToast(R.string.copy_success);
		// Copying two contacts gives 6 operations, which is 3 for each contact.
		assertEquals(6, shadowOf(a.getContentResolver()).getContentProviderOperations("com.android.contacts").size());
		// This tap deselects Anna and leaves only Carl, so the delete removes Carl alone.
		tapRow(0);
		click(a, R.id.main_batch_operation_delete_btn);
		ProgressDialog before = a.loadingDialog;
		confirm();
		settle(a, before);
		assertEquals(Arrays.asList("Anna,111", "bob,222"), simEntries());
		assertRows("Anna 111", "bob 222");
		// Back leaves batch mode, and the selection markers become INVISIBLE.
		assertTrue(back());
		assertEquals(View.INVISIBLE, row(0).findViewById(R.id.list_item_selected).getVisibility());
	}

	@Test
	public void menu_opens_from_title_and_menu_key_with_its_three_jobs() throws Exception {
		start("Anna,111");
		click(a, R.id.main_title_button);
		assertEquals(Arrays.asList("Add new", "Batch operation", "Setting"), menu("Add new"));
		assertEquals(EditActivity.class.getName(), next().getComponent().getClassName());
		// The menu key opens the same three-item menu as the title button.
		a.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		List<String> titles = menu("Setting");
		assertEquals(3, titles.size());
		assertEquals("com.obnolio.simcontacts.setting.SettingActivity", next().getComponent().getClassName());
	}
}
