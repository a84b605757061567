/*
 * Support screen with two rows. The five-star row opens this app's store listing and the feedback
 * row opens an email draft, both dispatched from onClick; any other id goes to GestureActivity.
 */
package com.obnolio.simcontacts.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.obnolio.simcontacts.GestureActivity;
import com.obnolio.simcontacts.R;
import com.obnolio.simcontacts.Utils;

public class SupportActivity extends GestureActivity {
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.support);
        init();
	}

	public void init() {
		init_base(true, R.string.support);
		
		findViewById(R.id.support_five_star_support).setOnClickListener(this);
		findViewById(R.id.support_feedback_layout).setOnClickListener(this);
	}
	
	public void notice() {
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.support_five_star_support:
			rate();
			break;
			
		case R.id.support_feedback_layout:
			feedback();
			break;
			
		default:
			super.onClick(v);
			break;
		}
	}
	
	public void rate() {
		// Uses getPackageName so the listing is for the installed app. The market: scheme is tried
		// first, and the http listing is the fallback if starting it throws.
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
			startActivity(intent);
		} catch (Exception e) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://market.android.com/details?id=" + getPackageName()));
			startActivity(intent);
		}
	}

	public void feedback() {
		// The app name, " Pro " and the version are joined before the call, so buildString gets a
		// single argument, unlike in SettingActivity.toFeedback.
		String title = Utils.buildString(this.getString(R.string.app_name) + " Pro " + this.getString(R.string.version_value));
		Uri emailUri = Uri.parse("mailto:help@mail.example");
		Intent intent = new Intent(Intent.ACTION_SENDTO, emailUri);
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		try {
			this.startActivity(intent);
		} catch (Exception e) {
			Utils.alert(this, R.string.no_email_account);
		}
	}
	
}
