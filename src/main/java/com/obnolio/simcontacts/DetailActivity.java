package com.obnolio.simcontacts;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.view.View;
import android.widget.TextView;

public class DetailActivity extends GestureActivity {
	public boolean mIsAdd = true;
	public String mName;
	public String mPhone;
	
	TextView nameText;
	TextView phoneText;

	TextView callBtn;
	TextView smsBtn;
	TextView copyBtn;
	TextView deleteBtn;
	TextView shareBtn;
	
	/**
	 * Built once by dialog_init during init and reused on every delete press; each show on the
	 * builder creates a fresh dialog from it.
	 */
	AlertDialog.Builder mDeleteDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.detail);
	    init();
	}
	
	public void init() 
	{
		init_base(true, R.string.app_name);
	    nameText = (TextView)findViewById(R.id.detail_name_textview);
	    phoneText = (TextView)findViewById(R.id.detail_phone_textview);
	    
	    callBtn = (TextView)findViewById(R.id.detail_call_button);
	    smsBtn = (TextView)findViewById(R.id.detail_sms_button);
	    copyBtn = (TextView)findViewById(R.id.detail_copy_button);
	    deleteBtn = (TextView)findViewById(R.id.detail_delete_button);
	    shareBtn = (TextView)findViewById(R.id.detail_share_button);
	    
	    callBtn.setOnClickListener(this);
	    smsBtn.setOnClickListener(this);
	    copyBtn.setOnClickListener(this);
	    deleteBtn.setOnClickListener(this);
	    shareBtn.setOnClickListener(this);
	    
	    Intent intent = getIntent();
	    mName = intent.getStringExtra("name");
	    mPhone = intent.getStringExtra("phone");
	    nameText.setText(mName);
	    phoneText.setText(mPhone);
		dialog_init();
	}

	/**
	 * Take a phone call
	 */
    public void call_phone(String number) {
	    // ACTION_CALL places the call at once instead of opening the dialer, so the app needs the
	    // CALL_PHONE permission.
	    Intent dialIntent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+number));
	    startActivity(dialIntent);
    }

    /**
     * Send messages to mobile phone
     */
    public void send_message(String number) {
    	// The "smsto:" scheme opens a message composer addressed to the number; nothing is sent
    	// until the user sends it.
    	Uri smsToUri = Uri.parse("smsto:"+number);
    	Intent sendmsgIntent = new Intent(Intent.ACTION_SENDTO,smsToUri);
    	startActivity(sendmsgIntent);
    }
    
	/**
	 * Share contact to others
	 */
    public void share_contact() {
		Intent intent = new Intent(Intent.ACTION_SEND);  
		// The shared text is the name and number joined by a colon, so name "Ann" and phone "555"
		// give "Ann:555"; the chooser lets the user pick the receiving app.
		intent.putExtra(Intent.EXTRA_TEXT,mName+":"+mPhone);
		intent.setType("text/plain");  
		Intent chooser = Intent.createChooser(intent,getString(R.string.share_by));
		startActivity(chooser);
    }
    
    /**
     * Copy the contact to the phone's contacts
     */
    public void copy_to_phone(String name, String number) {
    	ContentValues values = new ContentValues();
    	// The three inserts are separate calls, so if a later one throws, the rows already written
    	// stay in place and only operation_fail is shown.
    	try {
    	    // An empty raw contact is inserted first only to obtain its id, which both data rows
    	    // below carry to attach to it.
    	    Uri raw_contact_uri = getContentResolver().insert(RawContacts.CONTENT_URI, values);
    	    long rawContactId = ContentUris.parseId(raw_contact_uri);
    	    values.clear();  
    	      
    	    values.put(StructuredName.RAW_CONTACT_ID, rawContactId);  
    	    values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);  
    	    values.put(StructuredName.GIVEN_NAME, name);   
    	    getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
    	    values.clear();
    	      
    	    values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);  
    	    values.put(ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);  
    	    values.put(Phone.NUMBER, number);   
    	    values.put(Phone.TYPE, Phone.TYPE_MOBILE);  
    	    getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
    	    Utils.alert(this, R.string.copy_success);
    	} catch (Exception e) {
    		Utils.alert(this, R.string.operation_fail);
    	}
    }
    
	/**
	 * init delete dialog
	 */
    public void dialog_init() {
    	mDeleteDialog = new AlertDialog.Builder(this);
    	mDeleteDialog.setTitle(R.string.delete_contact);
    	mDeleteDialog.setMessage(R.string.delete_msg);
    	mDeleteDialog.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				delete_contact();
			}
		});
    	// A null listener on the negative button just lets the dialog close with nothing deleted.
    	mDeleteDialog.setNegativeButton(R.string.cancel, null);
    }
    
    /**
     * show delete dialog
     */
    public void showDeleteDialog() {
    	mDeleteDialog.show();
    }
    
    /**
     * delete contact
     */
    public void delete_contact() {
		String name = mName;
		String phone = mPhone;
		
		// An empty number is refused before any provider call, because the delete below selects on
		// the number.
		if (phone.equals("")) {
			Utils.alert(this, R.string.number_empty_cannot_delete);
			return;
		}
		
		Uri uri = Uri.parse("content://icc/adn");
		// The selection binds mName to tag and mPhone to number; a deleted count above zero is
		// reported as success, and zero as failure.
		String where = "tag=? AND number=?";
		try {
			if (getContentResolver().delete(uri, where, new String[] { name, phone }) > 0) {
				Utils.alert(this, R.string.delete_success);
			} else {
				Utils.alert(this, R.string.operation_fail);
			}
		} catch (Exception e) {
			Utils.alert(this, R.string.operation_fail);
			e.printStackTrace();
		}
		
		// These steps run whatever the delete call returned or threw, so the caller receives
		// RESULT_OK even when nothing was deleted.
		Utils.notify_contacts_changed(this);
		setResult(RESULT_OK);
		finish();
	}
    
    @Override
    public void onClick(View v) {
       switch (v.getId()) {
         case R.id.detail_call_button://call
        	 call_phone(mPhone);
           break;
         case R.id.detail_sms_button://sms
        	 send_message(mPhone);
           break;
         case R.id.detail_share_button://share
        	 share_contact();
           break;
         case R.id.detail_copy_button://copy to phone
        	 copy_to_phone(mName, mPhone);
           break;
         case R.id.detail_delete_button://delete
             showDeleteDialog();
           break;
         default:
        	super.onClick(v);
           break;
       }
    }
}
