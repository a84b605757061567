/*
 * Main settings menu. init makes this activity the click listener for each menu row, and onClick
 * routes each row id to a method that opens a sub-screen, a web page, a store listing, an email
 * draft or a share chooser. The toolbox entry shows a red dot until the "pk_toolbox_red_point"
 * option is saved as true. Opening the toolbox saves it, and onResume rereads it, so the dot is
 * gone when the user comes back. Ids with no case go to the GestureActivity handler.
 */
package com.obnolio.simcontacts.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.obnolio.simcontacts.GestureActivity;
import com.obnolio.simcontacts.R;
import com.obnolio.simcontacts.Utils;

public class  SettingActivity extends GestureActivity {

	/**
	 * Package id that toRate passes to the store; it is a fixed string, not read from
	 * getPackageName as SupportActivity does.
	 */
	public static final String APPS_PACKAGENAME_CONTACTS_PRO = "com.obnolio.simcontacts";

	private View mRedPoint;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_setting);
		init();
	}

	public void init() {
		init_base(true, R.string.setting);
		
		findViewById(R.id.activity_setting_general_textview).setOnClickListener(this);
		findViewById(R.id.activity_setting_guide_textview).setOnClickListener(this);
		
		findViewById(R.id.activity_setting_web_textview).setOnClickListener(this);
		findViewById(R.id.activity_setting_twitter_textview).setOnClickListener(this);
		findViewById(R.id.activity_setting_facebook_textview).setOnClickListener(this);
		
		findViewById(R.id.activity_setting_email_textview).setOnClickListener(this);
		findViewById(R.id.activity_setting_support_textview).setOnClickListener(this);
		findViewById(R.id.activity_setting_share_textview).setOnClickListener(this);
		
		findViewById(R.id.activity_setting_toolbox_view).setOnClickListener(this);
		mRedPoint = findViewById(R.id.activity_setting_red_point);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		boolean hasShow = Utils.loadOptionFalse(this, "pk_toolbox_red_point");
		if (!hasShow) {
			mRedPoint.setVisibility(View.VISIBLE);
		}
		else {
			mRedPoint.setVisibility(View.GONE);
		}
	}
	
	public void toShare() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_SUBJECT, this.getString(R.string.share_message_title));
		intent.putExtra(Intent.EXTRA_TEXT, this.getString(R.string.share_message));
		intent.setType("text/plain");
		// The chooser lets the user pick the target app each time, under the share_by title.
		Intent chooser = Intent.createChooser(intent, this.getString(R.string.share_by));
		this.startActivity(chooser);
	}

	private void toToolbox() {
		Utils.saveOptionBoolean(this, "pk_toolbox_red_point", true);
		
		Intent intent = new Intent();
		intent.setClass(this, ToolboxActivity.class);
		startActivity(intent);
	}
	
	public void toGeneral(){
		Intent intent = new Intent();
		intent.setClass(this, GeneralActivity.class);
		startActivity(intent);
	}
	
	public void toGuide(){
		Intent intent = new Intent();
		intent.setClass(this, GuideActivity.class);
		startActivity(intent);
	}
	
	public void toSupport(){
		Intent intent = new Intent();
		intent.setClass(this, SupportActivity.class);
		startActivity(intent);
	}

	public void toWebsite(){
		Intent i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://google.com"));
		startActivity(i);
	}

	public void toTwitter() {
		Intent i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://twitter.com"));
		startActivity(i);
	}

	public void toFacebook() {
		Intent i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://facebook.com"));
		startActivity(i);
	}

	public void toRate() {
		toAppsMarket(APPS_PACKAGENAME_CONTACTS_PRO);
	}

	public void toAppsMarket(String package_name) {
		try {
			Intent i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("market://details?id=" + package_name));
			startActivity(i);
		} catch (Exception e) {
			Intent i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://market.android.com/details?id=" + package_name));
			startActivity(i);
		}
	}

	public void toFeedback() {
		// The subject combines the app name and version strings through Utils.buildString.
		String title = Utils.buildString(this.getString(R.string.app_name), this.getString(R.string.version_value));
		Uri emailUri = Uri.parse("mailto:feedback@mail.example");
		// ACTION_SENDTO with a mailto URI is answered only by mail apps. When none can handle it,
		// startActivity throws and the catch shows the mail_not_configured alert instead.
		Intent intent = new Intent(Intent.ACTION_SENDTO, emailUri);
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		try {
			this.startActivity(intent);
		} catch (Exception e) {
			Utils.alert(this, R.string.mail_not_configured);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_setting_general_textview:
			toGeneral();
			break;
		case R.id.activity_setting_toolbox_view:
			toToolbox();
			break;
		case R.id.activity_setting_guide_textview:
			toGuide();
			break;
		case R.id.activity_setting_web_textview:
			toWebsite();
			break;
		case R.id.activity_setting_twitter_textview:
			toTwitter();
			break;
		case R.id.activity_setting_facebook_textview:
			toFacebook();
			break;
		case R.id.activity_setting_email_textview:
			toFeedback();
			break;
		// The support row opens the store listing through toRate, not SupportActivity; no case in
		// this switch calls toSupport.
		case R.id.activity_setting_support_textview:
			toRate();
			break;
		case R.id.activity_setting_share_textview:
			toShare();
			break;
		default:
			super.onClick(v);
			break;
		}
	}
	
}
