/*
 * Holds shared constants: the logging switch and tag, preference keys, intent extra names, a
 * broadcast action string, a content URI, link targets and instances of the generated resource
 * classes.
 */
package com.obnolio.base;

import com.obnolio.simcontacts.R;

public class NS {
	/**
	 * Read by NSUtils.log; while this is true, every log call reaches Logcat under TAG.
	 */
	public static final boolean DEBUG = true;
	public static final String TAG = "SIMContactsPro";
	public static final String MAILTO_SUPPORT = "mailto:support@mail.example";
	public static final String URI_ICC_ADN = "content://icc/adn";
	public static final String INTERSTITIAL_AD_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	public static final String BLANK = "";
	public static final int RESULT_RELOAD = 52;
	public static final String SEMICOLON = ";";
	/**
	 * Key strings for boolean and version values kept in preferences.
	 */
	public static final String PK_EXIT_CONFIRM = "exit_with_confirm";
	public static final String PK_INCOMING_REMIND = "incoming_calls_to_remind";
	public static final String PK_VERSION_CODE = "pk_version_code";
	/**
	 * Unlike its neighbours this is not final, so code can reassign it at run time.
	 */
	public static String ACTION_CONTACTS_CHANGED = "com.obnolio.simcontacts.ACTION_CHANGED";
	public static final String URL_FACEBOOK = "http://facebook.com";
	public static final String URL_TWITTER = "http://twitter.com";
	public static final String URL_NEEDOM = "http://google.com";

	/**
	 * Extra names used as keys when passing a contact's name, phone and add-or-edit flag between
	 * components.
	 */
	public static final String EXTRA_NAME = "name";
	public static final String EXTRA_PHONE = "phone";
	public static final String EXTRA_ISADD = "is_add";

	/**
	 * The generated resource classes hold static fields, so these instances only give a shorter
	 * path to them, such as NS.string.x.
	 */
	public static final R.drawable drawable = new R.drawable();
	public static final R.string string = new R.string();
	public static final R.layout layout = new R.layout();
	public static final R.style style = new R.style();
	public static final R.id id = new R.id();
}
