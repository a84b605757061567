/*
 * Tests RemindService through Robolectric. The SIM provider is filled, the service is created
 * through its controller, and the TelephonyManager shadow sets call states that drive the
 * service's RemindBlock. The reminder option is saved through Utils before the ringing states that
 * depend on it. addToSim writes to the SIM and broadcasts the change, so a live service reloads
 * its list.
 */
package com.obnolio.simcontacts;

import static com.obnolio.simcontacts.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class RemindServiceTest {
	/**
	 * idle delivers the broadcast before the caller goes on.
	 */
	static void addToSim(String name, String number) {
		app().getContentResolver().insert(ADN, entry(name, number));
		Utils.notify_contacts_changed(app());
		idle();
	}

	@Test
	public void a_ringing_sim_number_shows_its_name_until_the_call_is_idle() throws Exception {
		sim("Anna,111");
		Utils.saveOptionBoolean(app(), "incoming_calls_to_remind", true);
		ServiceController<RemindService> controller = Robolectric.buildService(RemindService.class).create();
		RemindBlock block = controller.get().mRemindBlock;
		ShadowTelephonyManager phone = shadowOf(app().getSystemService(TelephonyManager.class));
		// A ringing number that is not on the SIM leaves the block hidden.
		phone.setCallState(TelephonyManager.CALL_STATE_RINGING, "999");
		assertFalse(block.showing);
		phone.setCallState(TelephonyManager.CALL_STATE_RINGING, "111");
		assertTrue(block.showing);
		// The block shows the SIM name that belongs to the ringing number.
		assertEquals("Anna", ((TextView) block.mView.findViewById(R.id.remind_block_name_textview)).getText().toString());
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		assertFalse(block.showing);
		// with the option turned off, a ringing number shows nothing
		Utils.saveOptionBoolean(app(), "incoming_calls_to_remind", false);
		phone.setCallState(TelephonyManager.CALL_STATE_RINGING, "111");
		assertFalse(block.showing);
		Utils.saveOptionBoolean(app(), "incoming_calls_to_remind", true);
		// a contacts-changed broadcast reloads the list, until the service is destroyed
		addToSim("Bob", "222");
		// Bob was added after the service was created, so he is found only because the broadcast
		// reloaded the list.
		phone.setCallState(TelephonyManager.CALL_STATE_RINGING, "222");
		assertEquals("Bob", ((TextView) block.mView.findViewById(R.id.remind_block_name_textview)).getText().toString());
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		controller.destroy();
		// After destroy, a ringing SIM number no longer shows the block.
		phone.setCallState(TelephonyManager.CALL_STATE_RINGING, "222");
		assertFalse(block.showing);
		addToSim("Carl", "333");
		// The destroyed service ignores the broadcast, so its list keeps Anna and Bob and does not
		// grow to three.
		assertEquals(2, controller.get().mContactItems.size());
	}

	@Test
	public void boot_and_main_start_the_reminder_only_when_it_is_on() throws Exception {
		sim();
		app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		main();
		// With the option off, neither the boot broadcast nor a MainActivity launch starts the
		// service.
		assertNull(startedService());
		Utils.saveOptionBoolean(app(), "incoming_calls_to_remind", true);
		app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		assertEquals(RemindService.class.getName(), startedService());
		main();
		// With the option on, both the boot broadcast and a MainActivity launch start the service.
		assertEquals(RemindService.class.getName(), startedService());
	}
}
