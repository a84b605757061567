package com.obnolio.simcontacts;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

public class EditActivity extends GestureActivity {
	public boolean mIsAdd = true;
	public String mName;
	public String mPhone;
	public String mNewName;
	public String mNewPhone;
	EditText mNameEdittext;
	EditText mPhoneEdittext;
	
	Button mSureButton;
	Button mCancelButton;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.edit);
	    init();
	}
	
	
	public void init() 
	{
		init_base(true, R.string.edit_contact);
	    mNameEdittext = (EditText)findViewById(R.id.edit_name_edittext);
	    mPhoneEdittext = (EditText)findViewById(R.id.edit_phone_edittext);
	    
	    View sure = findViewById(R.id.edit_done_btn);
	    sure.setOnClickListener(this);
	    
	    View cancel = findViewById(R.id.edit_cancel_btn);
	    cancel.setOnClickListener(this);
	    
	    Intent intent = getIntent();
	    // A missing "is_add" extra counts as add mode; in add mode only a non-empty phone extra is
	    // prefilled, so a caller can seed the number of a new contact.
	    mIsAdd = intent.getBooleanExtra("is_add", true);
	    mName = intent.getStringExtra("name");
	    mPhone = intent.getStringExtra("phone");
	    if (mIsAdd) {
	    	Utils.setTitle(this, R.string.new_contact);
	    	if (mPhone != null && mPhone.length() > 0) {
	    		mPhoneEdittext.setText(mPhone);
	    	}
	    } else {
		    mNameEdittext.setText(mName);
		    mPhoneEdittext.setText(mPhone);
		    Utils.setTitle(this, R.string.edit_contact);
	    }
	}
	
	public void data_add() {
		Uri uri = Uri.parse("content://icc/adn");
		ContentValues values = new ContentValues();
		values.put("tag", mNewName);
		values.put("number", mNewPhone);
		try {
			// If insert returns null, newUri.toString() throws and the catch shows operation_fail
			// instead of add_success.
			Uri newUri = getContentResolver().insert(uri, values);
			Utils.log(newUri.toString());
			Utils.alert(this, R.string.add_success);
		} catch (Exception e) {
			Utils.alert(this, R.string.operation_fail);
			e.printStackTrace();
		}
	}
	
	public void data_update() {
		Uri uri = Uri.parse("content://icc/adn");
		ContentValues values = new ContentValues();
		// The old pair goes under tag and number and the replacement under newTag and newNumber;
		// no selection is passed, so these values are all the provider receives.
		values.put("tag", mName);
		values.put("number", mPhone);
		values.put("newTag", mNewName);
		values.put("newNumber", mNewPhone);

		try {
			if (getContentResolver().update(uri, values, null, null) > 0) {
				Utils.alert(this, R.string.edit_success);
			} else {
				Utils.alert(this, R.string.operation_fail);
			}
		} catch (Exception e) {
			Utils.alert(this, R.string.operation_fail);
			Utils.log("**************");
			Utils.log(e.toString());
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
	    	case R.id.edit_done_btn://sure
	    		mNewName = mNameEdittext.getText().toString().trim();
	        	mNewPhone = mPhoneEdittext.getText().toString().trim();
	        	// Both fields are trimmed first, so input of only spaces counts as empty: "  "
	        	// becomes "" and is rejected without closing the screen.
	        	if (mNewName.equals("") || mNewPhone.equals("")) {
	        		Utils.alertL(this, R.string.name_number_empty);
	        		return;
	        	}
	        	if (mIsAdd) {
	        		data_add();
	        	} else {
	        		data_update();
	        	}
	        	// These run after either branch whether or not the provider call succeeded; the
	        	// keyboard is hidden before finish, while the fields still have window tokens.
	        	Utils.notify_contacts_changed(this);
	        	toggleSoftInput();
	    		setResult(RESULT_OK);
	    		finish();
	        	break;
	    	case R.id.edit_cancel_btn:
	    		toggleSoftInput();
	    		finish();
	            break;
	        default:
	        	super.onClick(v);
	    	    break;
	   }
	}
	
	public void toggleSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
		if(imm.isActive()){  
			imm.hideSoftInputFromWindow(mNameEdittext.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(mPhoneEdittext.getWindowToken(), 0);
		}  
	}
}
