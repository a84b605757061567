/*
 * Shows the About screen and turns taps on its three link rows into browser views. init registers
 * this activity as the click listener of each row, onClick maps the clicked row id to a to*
 * method, and each of those starts an ACTION_VIEW intent for its URL field. Any other clicked id
 * goes to GestureActivity.onClick.
 */
package com.obnolio.simcontacts;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

public class AboutActivity extends GestureActivity {
    /**
     * These fields are public, static and not final, so other code can replace a target URL before
     * the matching row is tapped.
     */
    public static String URL_NEEDOM = "http://google.com";
    public static String URL_TWITTER = "http://twitter.com";
    public static String URL_FACEBOOK = "http://facebook.com";

    LinearLayout mWebsiteLayout;
    LinearLayout mTwitterLayout;
    LinearLayout mFacebookLayout;

    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        init();
    }

    
    /**
     * The three rows must exist in R.layout.about, and setContentView in onCreate has to run
     * first, or findViewById returns null here.
     */
    public void init() {
    	init_base(true, R.string.about);
        mWebsiteLayout = (LinearLayout)findViewById(R.id.about_website_layout);
        mWebsiteLayout.setOnClickListener(this);
        mTwitterLayout = (LinearLayout)findViewById(R.id.about_twitter_layout);
        mTwitterLayout.setOnClickListener(this);
        mFacebookLayout = (LinearLayout)findViewById(R.id.about_facebook_layout);
        mFacebookLayout.setOnClickListener(this);
    }

    public void toWebsite() {
    	Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(URL_NEEDOM));
    	startActivity(intent);
    }
    
    public void toTwitter() {
    	Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(URL_TWITTER));
    	startActivity(intent);
    }

    public void toFacebook() {
    	Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(URL_FACEBOOK));
    	startActivity(intent);
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
	    	case R.id.about_website_layout://go website
	        	toWebsite();
	        	break;
	    	case R.id.about_twitter_layout://go twitter
	        	toTwitter();
	            break;
	    	case R.id.about_facebook_layout://go facebook
	    		toFacebook();
	            break;
	        default:
	        	super.onClick(v);
	    	    break;
	   }
	}
}
