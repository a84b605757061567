/*
 * Settings screen with a single reminder switch. On creation, the saved "incoming_calls_to_remind"
 * option seeds reminderToggle and the checkbox image is drawn from it. Tapping the reminder row
 * flips the flag, redraws the image and saves the new value. Turning the reminder on also starts
 * RemindService; turning it off only saves the flag.
 */
package com.obnolio.simcontacts.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.obnolio.simcontacts.GestureActivity;
import com.obnolio.simcontacts.R;
import com.obnolio.simcontacts.RemindService;
import com.obnolio.simcontacts.Utils;

public class GeneralActivity extends GestureActivity {

	ImageView mReminderCheckbox;
	boolean reminderToggle;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general);
        init();
	}

	public void init() {
		init_base(true, R.string.general);
		
		mReminderCheckbox = (ImageView)findViewById(R.id.activity_general_reminder_checkbox_image);
		reminderToggle = Utils.loadOptionFalse(this, "incoming_calls_to_remind");
		// Runs after the flag is loaded so the first image matches the saved value.
		updateUI();
		
		findViewById(R.id.activity_general_reminder_layout).setOnClickListener(this);
	}

	public void updateUI() {
		if(reminderToggle){
			mReminderCheckbox.setImageResource(R.drawable.setting_checkbox_checked);
		}else{
			mReminderCheckbox.setImageResource(R.drawable.setting_checkbox_normal);
		}
	}

	public void toggleReminder() {
		reminderToggle = !reminderToggle;
		updateUI();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_general_reminder_layout:
			toggleReminder();
			// Saved after toggleReminder so the stored option holds the new state, not the old
			// one.
			Utils.saveOptionBoolean(this, "incoming_calls_to_remind", reminderToggle);
			if(reminderToggle){
				startService(new Intent(this, RemindService.class));
			}
			break;
			
		default:
			// Any other id falls through to GestureActivity's handler.
			super.onClick(v);
			break;
		}
	}
	
}
