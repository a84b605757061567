/*
 * Holds one contact's name and number with two display flags, plus shared string keys.
 */
package com.obnolio.simcontacts.model;

public class ContactItem {
	public String name;
	public String number;
	public boolean selected;
	public boolean showOperation;

	public static final String NUMBER = "number", NAME = "name", TAG = "tag",
			NEW_NUMBER = "newNumber", NEW_TAG = "newTag";
}
