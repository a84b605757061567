package com.obnolio.simcontacts;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.obnolio.base.NS;
import com.obnolio.simcontacts.model.ContactItem;

import java.util.ArrayList;

public class RemindService extends Service {
	/**
	 * Projection for the query; data_get reads column 0 as the name and column 1 as the number.
	 */
	private static final String[] COLUMN_NAME = { "name", "number" };
	
	ArrayList<ContactItem> mContactItems = null;
	Cursor mCursor;
	
	RemindBlock mRemindBlock;
	MyPhoneStateListener phoneListener;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		Utils.log("RemindService onCreate()");
		mRemindBlock = new RemindBlock(this);
		IntentFilter intentFilter = new IntentFilter();//创建IntentFilter对象    
		intentFilter.addAction(NS.ACTION_CONTACTS_CHANGED);
		registerReceiver(myBroadCastReceiver, intentFilter);
		// The list is loaded before the phone listener is registered, so a ringing callback finds
		// mContactItems already created.
		data_get();
		//获取TelephonyManager对象    
		TelephonyManager tm = (TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE);    
		//创建一个自定义的PhoneStateListener监听器对象    
		phoneListener = new MyPhoneStateListener();    
		//通过TelephonyManager对象的listen方法监听通话状态改变    
		tm.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
	}
	
	BroadcastReceiver myBroadCastReceiver  = new BroadcastReceiver(){    
	    @Override    
	    public void onReceive(Context context, Intent intent) {    
	    	String action = intent.getAction();
	    	if (action.equals(NS.ACTION_CONTACTS_CHANGED)) {
	    		data_get();
	    	}
	    }    
	};    
	
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(myBroadCastReceiver);
		((TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE)).listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		if (mCursor != null) {
			mCursor.close();
		}
	}
	
	/**
	 * The list object is reused and cleared, and the previous cursor closed, before the new query;
	 * if the query throws, the list stays empty.
	 */
	public void data_get() {
		if (mContactItems == null) {
			mContactItems = new ArrayList<ContactItem>();
		} else {
			mContactItems.clear();
		}
		Uri uri = Uri.parse("content://icc/adn");
		
		if (mCursor != null) {
			mCursor.close();
		}
		try {
			mCursor = getContentResolver().query(uri, COLUMN_NAME, null,
					null, null);
		} catch (Exception e) {
			return;
		}

		if (mCursor != null && mCursor.getCount() > 0) {
			mCursor.moveToFirst();
			while (mCursor.isAfterLast() == false) {
				ContactItem contactItem = new ContactItem();

				// Null columns become empty strings, so the number comparison on ringing never
				// calls equals on null.
				if (mCursor.getString(0) != null) {
					contactItem.name = mCursor.getString(0);
				} else {
					contactItem.name = "";
				}

				if (mCursor.getString(1) != null) {
					contactItem.number = mCursor.getString(1);
				} else {
					contactItem.number = "";
				}
				contactItem.selected = false;
				mCursor.moveToNext();

				mContactItems.add(contactItem);
			}
		}
	}
	/** 
     * 自定义PhoneStateListener类 
     */  
    public class MyPhoneStateListener extends PhoneStateListener {    
        @Override   
        //重写onCallStateChanged,当状态改变时会触发该方法,即电话实际状态改变时会触发此方法   
        public void onCallStateChanged(int state, String incomingNumber) {   
        	// The option is read on every state change, so turning it off takes effect on the next
        	// call without restarting the service.
        	boolean remind = Utils.loadOptionFalse(RemindService.this, "incoming_calls_to_remind");
        	Utils.log("Incoming calls to remind:" + remind);
            switch (state) {    
	            case TelephonyManager.CALL_STATE_RINGING:
	            	if (!remind) {
	            		break;
	            	}
            	// find contact
            		Utils.log("RINGING:" + incomingNumber);

	            	int count = mContactItems.size();
	            	for(int i = 0; i < count; i++) {
	            		// Exact string match: "+15550100" and "5550100" differ. If two entries
	            		// share a number, the first one's name is shown, since RemindBlock.show
	            		// ignores calls while showing.
	            		if (mContactItems.get(i).number.equals(incomingNumber)) {
	            			mRemindBlock.show(mContactItems.get(i).name);
	            		}
	            	}
            break;    
            case TelephonyManager.CALL_STATE_IDLE:   
            	// Idle follows both a hang-up and an unanswered call; CALL_STATE_OFFHOOK has no
            	// case, so the block stays up while a call is answered.
            	mRemindBlock.dismiss();
            break;   
            }   
        }    
    }
}
