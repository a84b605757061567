package com.obnolio.simcontacts;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentProviderOperation;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.obnolio.simcontacts.model.ContactItem;
import com.obnolio.simcontacts.setting.SettingActivity;
import com.obnolio.simcontacts.setting.ToolboxActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

/**
 * Acts as the click listener for the dial keys, the toolbar buttons, the batch bar and the buttons
 * inside each list row; onClick sends any id it does not name on to onKeyClick.
 */
public class MainActivity extends NSActivity implements View.OnClickListener{

	/**
	 * Codes passed to call(), which ui() switches on. UI_LIST_REFRESH only redraws the list, while
	 * UI_LIST_REFRESH_AFTER_LOAD first rebuilds the shown list from the full loaded one.
	 */
	private static final int UI_LIST_REFRESH = 1;
	private static final int UI_LOADING_DIALOG_SHOW = 2;
	private static final int UI_LOADING_DIALOG_CLOSE = 3;
	private static final int UI_DELETING_DIALOG_SHOW = 4;
	private static final int UI_DELETING_DIALOG_CLOSE = 5;
	private static final int UI_NO_CONTACT = 6;
	private static final int UI_LIST_REFRESH_AFTER_LOAD = 7;
	//插页广告
	protected InterstitialAd interstitialAd;
	//广告按钮
	private View mAdBtn;
	//通讯录列表
	private ListView mContactsList;
	//通讯录列表适配器
	ListAdapter mContactsListAdapter;
	//光标
	Cursor mCursor;
	//读取属性
	private static final String[] COLUMN_NAME = new String[] { "name", "number"};
	//功能按钮
	ImageButton mAddBtn, mKeyboardBtn,mSearchBtn,mCallBtn;
	//批量操作按钮
	Button mBatchSelectBtn;
	//全选按钮Drawable
	Drawable mBatchSelectNoneDrawable,mBatchSelectAllDrawable;
	//退格按钮,号码显示文本
	Button mBackspaceBtn;
	TextView mNumberText;
	//拨号键盘
	Button mKey0Btn, mKey1Btn, mKey2Btn, mKey3Btn, mKey4Btn, mKey5Btn, 
		mKey6Btn, mKey7Btn, mKey8Btn, mKey9Btn, mKeyStarBtn, mKeyPoundBtn;
	//搜索编辑框
	EditText mSearchText;
	//键盘布局
	LinearLayout mKeyboardLayout;
	//批量操作按钮布局
	LinearLayout mBatchOperationLayout;
	//联系人列表
	ArrayList<ContactItem> mContactItems = null;
	/**
	 * Full list as last loaded from the SIM. It is null until the first load ends, and search()
	 * ignores input while it is null. mContactItems holds the same item objects, so a flag set on
	 * a shown row also changes the matching entry here.
	 */
	ArrayList<ContactItem> mOriginContactItems = null;
	//对话框构造器
	AlertDialog.Builder mDeleteDialog;
	//编辑框
	EditText mEditDialogName,mEditDialogPhone;
	//读取layout
	private LayoutInflater mInflater;
	//号码
	String mNumber = "";
	//状态
	boolean DIAL_MODE = false, SEARCH_MODE = false,BATCH_MODE = false;
	//读取指示器
	ProgressDialog loadingDialog = null,deletingDialog = null;
	//当前列表项
	int mNowListItem = 0;
	//添加模式
	boolean mIsAdd = false;
	//全选
	boolean mIsSelectAll = false;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        // init() looks up views, so it must follow setContentView. setListeners() uses the list
        // view that init() finds, and load() starts reading only after the adapter is attached.
        init();
        setListeners();
        load();
        //广告显示
        AdView mAdView = (AdView)findViewById(R.id.adView);
		// The banner keeps the visibility the layout gives it and is made visible only once an ad
		// has loaded.
		mAdView.setAdListener(new AdListener(){
			@Override
			public void onAdLoaded() {
				mAdView.setVisibility(View.VISIBLE);
				super.onAdLoaded();
			}
		});
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdBtn = findViewById(R.id.main_activity_ad_button);
        // A click shows the interstitial only when one is loaded and otherwise does nothing.
        // interstitialAd is assigned a few lines below, which happens before any click can arrive.
        mAdBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if( interstitialAd.isLoaded()){
						interstitialAd.show();
					}
				}
			});
		interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest interstitialAdRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(interstitialAdRequest);
        // Keeps the ad button visible only while an interstitial is ready. A successful load shows
        // the button and a failed load hides it. After the ad is closed, a new load is requested
        // and the button stays hidden until that load succeeds.
        interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				// Code to be executed when an ad finishes loading.
				if( mAdBtn.getVisibility() == View.INVISIBLE || mAdBtn.getVisibility() == View.GONE){	
					mAdBtn.setVisibility(View.VISIBLE);	
				}
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				// Code to be executed when an ad request fails.
				if( mAdBtn.getVisibility() == View.VISIBLE){	
					mAdBtn.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void onAdClosed() {
				// Code to be executed when when the interstitial ad is closed.
				if( !interstitialAd.isLoaded()){
					interstitialAd.loadAd(new AdRequest.Builder().build());
					if( mAdBtn.getVisibility() == View.VISIBLE){	
						mAdBtn.setVisibility(View.INVISIBLE);	
					}
				}
				
				super.onAdClosed();
			}
		});
    }
    
    //初始化相关
    public void init(){
    	momenu_init();
        TextView mTitle = (TextView)findViewById(R.id.main_title_text);
        mTitle.setText(R.string.app_name);
        mInflater = LayoutInflater.from(this);
        // RemindService is started only when Utils.loadOptionFalse returns true for the option
        // incoming_calls_to_remind.
        if(Utils.loadOptionFalse(this, "incoming_calls_to_remind")){
        	startService(new Intent(this,RemindService.class));
        }
        //批量操作
		((Button)findViewById(R.id.main_batch_operation_delete_btn)).setOnClickListener(this);
        ((Button)findViewById(R.id.main_batch_operation_sms_btn)).setOnClickListener(this);
        ((Button)findViewById(R.id.main_batch_operation_copy_btn)).setOnClickListener(this);
        mBatchSelectBtn = (Button)findViewById(R.id.main_batch_operation_select_btn);
        mBatchSelectBtn.setOnClickListener(this);
        mBatchSelectNoneDrawable = getResources().getDrawable(R.drawable.btn_batch_select_none);
		// setCompoundDrawables, which the select toggle uses, draws a drawable at its bounds, so
		// both drawables get bounds equal to their minimum size here.
		mBatchSelectNoneDrawable.setBounds(0, 0, mBatchSelectNoneDrawable.getMinimumWidth(), mBatchSelectNoneDrawable.getMinimumHeight());
		mBatchSelectAllDrawable = getResources().getDrawable(R.drawable.btn_batch_select_all);
		mBatchSelectAllDrawable.setBounds(0, 0, mBatchSelectAllDrawable.getMinimumWidth(), mBatchSelectAllDrawable.getMinimumHeight());
    	//列表
    	mContactItems = new ArrayList<ContactItem>();
    	mContactsList = (ListView)findViewById(R.id.main_contacts_listview);
    	mContactsList.setFastScrollEnabled(true);
    	// The adapter reads mContactItems directly rather than holding its own copy; getCount
    	// returns 0 while that list is null.
    	mContactsListAdapter = new ListAdapter();
		mContactsList.setAdapter(mContactsListAdapter);
		//搜索编辑框
	    mSearchText = (EditText)findViewById(R.id.main_search_edittext);
	    mSearchText.addTextChangedListener(new TextWatcher(){

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit reruns the filter, including clearing the box; an empty string
				// restores the full list.
				search(s.toString());
			}
	    });
	    //批量操作按钮布局
	    mBatchOperationLayout = (LinearLayout)findViewById(R.id.main_batch_operation_layout);
        //对话框
	    dialog_init();
	    //拨号键盘初始化
	    key_init();
    }
    
    //拨号键盘初始化
    public void key_init(){
    	//键盘信息读取
    	mKeyboardLayout = (LinearLayout)findViewById(R.id.main_keyboard_layout);
        mKey1Btn = (Button)findViewById(R.id.main_key_1_btn);
        mKey2Btn = (Button)findViewById(R.id.main_key_2_btn);
        mKey3Btn = (Button)findViewById(R.id.main_key_3_btn);
        mKey4Btn = (Button)findViewById(R.id.main_key_4_btn);
        mKey5Btn = (Button)findViewById(R.id.main_key_5_btn);
        mKey6Btn = (Button)findViewById(R.id.main_key_6_btn);
        mKey7Btn = (Button)findViewById(R.id.main_key_7_btn);
        mKey8Btn = (Button)findViewById(R.id.main_key_8_btn);
        mKey9Btn = (Button)findViewById(R.id.main_key_9_btn);
        mKey0Btn = (Button)findViewById(R.id.main_key_0_btn);
        mKeyStarBtn = (Button)findViewById(R.id.main_key_star_btn);
        mKeyPoundBtn = (Button)findViewById(R.id.main_key_pound_btn);
        
        mKey1Btn.setOnClickListener(this);
        mKey2Btn.setOnClickListener(this);
        mKey3Btn.setOnClickListener(this);
        mKey4Btn.setOnClickListener(this);
        mKey5Btn.setOnClickListener(this);
        mKey6Btn.setOnClickListener(this);
        mKey7Btn.setOnClickListener(this);
        mKey8Btn.setOnClickListener(this);
        mKey9Btn.setOnClickListener(this);
        mKey0Btn.setOnClickListener(this);
        mKeyStarBtn.setOnClickListener(this);
    	mKeyPoundBtn.setOnClickListener(this);
    	mBackspaceBtn = (Button)findViewById(R.id.main_backspace_btn);
        mKeyboardBtn = (ImageButton)findViewById(R.id.main_keyboard_btn);
        mSearchBtn = (ImageButton)findViewById(R.id.main_search_btn);
        mAddBtn = (ImageButton)findViewById(R.id.main_add_btn);
        mCallBtn = (ImageButton)findViewById(R.id.main_call_btn);
        //设置监听
        mBackspaceBtn.setOnClickListener(this);
        mKeyboardBtn.setOnClickListener(this);
        mSearchBtn.setOnClickListener(this);
        mAddBtn.setOnClickListener(this);
        mCallBtn.setOnClickListener(this);
        // A long press clears the whole number and refilters. It returns false when the number is
        // already empty, so the press is not consumed.
        mBackspaceBtn.setOnLongClickListener (new  Button.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				boolean delete = false;
				if(mNumber != null && mNumber.length()>0){
					mNumber = "";
					refresh_number();
					delete = true;
				}
				return delete;
			}
		});
        // A long press on 0 appends a plus sign instead of a 0. For example, holding 0 after
        // typing 44 gives "44+". Returning true consumes the press, so the normal click that would
        // add "0" does not follow.
        mKey0Btn.setOnLongClickListener(new Button.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				if(mNumber == null){
					mNumber = "";
				}
				mNumber = mNumber + "+";
				refresh_number();
				return true;
			}
		});
        //号码显示文本
        mNumberText = (TextView)findViewById(R.id.main_number_text);
    }
    
    @Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);  
		// This runs on every resume, but toToolbox saves its option before starting
		// ToolboxActivity, so the guide opens only once.
		toToolbox();
	}
    
    private void toToolbox(){
		//进入操作引导
		if( !Utils.loadOptionFalse(this, "pk_toolbox_has_show")){
			Utils.saveOptionBoolean(this, "pk_toolbox_has_show", true);
			Intent intent = new Intent();
			intent.setClass(this, ToolboxActivity.class);
			startActivity(intent);
		}
	}
    
    @Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
    
  //销毁
    @Override
    public void onDestroy(){
    	super.onDestroy();
    	// Each load closes the previous cursor before querying again; this closes the last one.
    	if(mCursor != null){
    		mCursor.close();
    	}
    }
    
    public void dialog_init(){
    	//删除确认对话框
    	mDeleteDialog = new AlertDialog.Builder(this);
    	mDeleteDialog.setTitle(R.string.delete);
    	mDeleteDialog.setMessage(R.string.delete_msg);
    	// Confirming starts the batch delete on a worker thread; the negative button only closes
    	// the dialog.
    	mDeleteDialog.setPositiveButton(R.string.sure,new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				batch_delete_contacts();
			}
    	});
    	mDeleteDialog.setNegativeButton(R.string.cancel, null);
    }
    
    public void setListeners(){
    	//列表点击
    	mContactsList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
    		@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id){
				// In batch mode a tap toggles the row's checkbox. Otherwise it toggles the row's
				// action buttons, and opening one row closes every other row.
				if(position <= mContactItems.size()-1){
					if(BATCH_MODE){
						mContactItems.get(position).selected = !mContactItems.get(position).selected;
					}else{
						mContactItems.get(position).showOperation = !mContactItems.get(position).showOperation;
						if(mContactItems.get(position).showOperation){
							for(int i=0;i<mOriginContactItems.size();i++){
								// Items are compared by identity because both lists hold the same
								// objects. The loop walks the full list, so rows hidden by the
								// current filter are closed too.
								if(mOriginContactItems.get(i) != mContactItems.get(position)){
									mOriginContactItems.get(i).showOperation = false;
								}
							}
							// mNowListItem is the shown-row index that the call, SMS, edit and
							// detail buttons act on. It is set only when a row opens, not when one
							// closes.
							mNowListItem = position;
						}
					}
					call(UI_LIST_REFRESH);
				}
			}
		});
    }
    
    /**
     * Same as the add button: opens the editor with is_add set to true.
     */
    public void add_new(){
    	toEdit(true);
    }
    
    /**
     * Marks only the rows currently shown; rows hidden by a search keep their earlier state.
     */
    public void select_all(){
    	for(int i=0;i<mContactItems.size();i++){
    		mContactItems.get(i).selected = true;
    	}
    	call(UI_LIST_REFRESH);
    }
    
    public void select_none(){
    	for(int i=0;i<mContactItems.size();i++){
    		mContactItems.get(i).selected = false;
    	}
    	call(UI_LIST_REFRESH);
    }
    
    //关于
    public void more_info(){
		Intent intent = new Intent();
    	intent.setClass(this, SettingActivity.class);
    	startActivity(intent);
	}
    
    //UI交互
    public void ui(int what,Message msg){
    	// Applies the screen change for each UI_ code; msg is not read.
    	switch(what){
    	case UI_LIST_REFRESH:
    		//列表刷新
    		mContactsListAdapter.notifyDataSetChanged();
    		break;
    	// Runs after each load. It replaces the shown list with every loaded entry, so an active
    	// search filter is dropped until the search text or dialed number changes again.
    	case UI_LIST_REFRESH_AFTER_LOAD:
    		if(mContactItems == null){
        		mContactItems = new ArrayList<ContactItem>();
        	}else{
        		mContactItems.clear();
        	}
    		mContactItems.addAll(mOriginContactItems);
    		mContactsListAdapter.notifyDataSetChanged();
    		break;
    	case UI_LOADING_DIALOG_SHOW:
    		// The dialog is indeterminate and cancelable. This also hides the empty-list notice
    		// that UI_NO_CONTACT may have shown on an earlier load.
    		loadingDialog = ProgressDialog.show(this,
                    getString(R.string.loading), getString(R.string.loading_msg), true,true);
    		findViewById(R.id.main_no_contacts_notice).setVisibility(View.GONE);
    		break;
    	case UI_LOADING_DIALOG_CLOSE:
    		if(loadingDialog!=null && loadingDialog.isShowing()){
    			loadingDialog.dismiss();
    		}
    		break;
    	case UI_DELETING_DIALOG_SHOW:
    		deletingDialog = ProgressDialog.show(this,
                    getString(R.string.deleting), getString(R.string.deleting_msg), true,true);
    		break;
    	case UI_DELETING_DIALOG_CLOSE:
    		if(deletingDialog!=null && deletingDialog.isShowing()){
    			deletingDialog.dismiss();
    		}
    		break;
    	// A load that finds nothing or fails reports through this code, so it closes the loading
    	// dialog as well. A second close from load() is harmless because UI_LOADING_DIALOG_CLOSE
    	// checks isShowing first.
    	case UI_NO_CONTACT:
    		call(UI_LIST_REFRESH);
    		call(UI_LOADING_DIALOG_CLOSE);
    		findViewById(R.id.main_no_contacts_notice).setVisibility(View.VISIBLE);
    		break;
    	default:
    		break;
    	}
    }
    
    //读取
    public void load(){
    	// The provider query in data_get runs on this worker thread. The steps are ordered so the
    	// dialog opens before the query and closes only after the shown list has been rebuilt.
    	new Thread(new Runnable(){
    		@Override
			public void run() {
    			call(UI_LOADING_DIALOG_SHOW);
    			data_get();
        		call(UI_LIST_REFRESH_AFTER_LOAD);
    			call(UI_LOADING_DIALOG_CLOSE);
    		}
    		
    	}).start();
    }
    
    //添加或编辑联系人
    public void toEdit(boolean isAdd){
    	// The editor uses request code 1 and details use 0. onActivityResult ignores the code and
    	// reloads on any RESULT_OK.
    	Intent intent = new Intent(this, EditActivity.class);
    	intent.putExtra("is_add", isAdd);
    	// Editing passes the open row's name and number. Adding passes the dialed number, but only
    	// while the dial pad is open and holds digits.
    	if(!isAdd){
    		intent.putExtra("name", mContactItems.get(mNowListItem).name);
    		intent.putExtra("phone", mContactItems.get(mNowListItem).number);
    	}else if(DIAL_MODE && mNumber != null & mNumber.length() > 0){
    		intent.putExtra("phone", mNumber);
    	}
    	startActivityForResult(intent, 1);
    }
    
  //联系人详细信息
    public void toDetail(){
    	Intent intent = new Intent(this, DetailActivity.class);
    	intent.putExtra("name", mContactItems.get(mNowListItem).name);
    	intent.putExtra("phone", mContactItems.get(mNowListItem).number);
    	startActivityForResult(intent, 0);
    }
    
    //其它活动返回结果处理
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	switch(resultCode){
    	case RESULT_OK:
    		// Whichever child activity returns RESULT_OK, the SIM list is read again in full.
    		load();
    		break;
    	default:
    		break;
    	}
    	
    	super.onActivityResult(requestCode, resultCode, data);
    }
    
    //显示删除对话框
    public void showDeleteDialog(){
    	mDeleteDialog.show();
    }
    
    //拨打电话
    public void call_phone(String number){
    	// Uses the CALL action, which places the call directly instead of opening the dialer.
    	Intent dialIntent = new Intent("android.intent.action.CALL",Uri.parse("tel:"+number));
        startActivity(dialIntent);
    }
    
    //发送短信
    public void send_message(){
    	// Opens a messaging app addressed to the number of the open row.
    	Uri smsToUri = Uri.parse("smsto:"+mContactItems.get(mNowListItem).number);
    	Intent sendmsgIntent = new Intent( "android.intent.action.SENDTO", smsToUri );
    	startActivity( sendmsgIntent );
    }

    /**
     * Filters mOriginContactItems into mContactItems in load order, which is name order after
     * data_get's sort. For example, text "an" keeps a name "Plant Shop", because both are
     * upper-cased before the test, and text "55" keeps the number "0155". The number test is a
     * plain substring match, so "+" must match exactly.
     */
    public void search (String text){
    	Utils.log(text);
    	// Before the first load ends there is nothing to filter, so the input is ignored and the
    	// list stays as it is.
    	if(mOriginContactItems != null){
        	if(mContactItems == null){
        		mContactItems = new ArrayList<ContactItem>();
        	}else{
        		mContactItems.clear();
        	}
        	if(text.equals("")){
        		mContactItems.addAll(mOriginContactItems);
        	}else{
        		for(int i=0;i<mOriginContactItems.size();i++){
        			ContactItem contactItem = mOriginContactItems.get(i);
        			if(contactItem.name.toUpperCase(Locale.ENGLISH).indexOf(text.toUpperCase(Locale.ENGLISH)) != -1
        					|| contactItem.number.indexOf(text) != -1){
        				mContactItems.add(contactItem);
        			}
        		}
        	}
        	// The open row may move in the new list; mNowListItem follows it.
        	for(int i=0;i<mContactItems.size();i++){
        		if(mContactItems.get(i).showOperation){
        			mNowListItem = i;
        		}
        	}
        	call(UI_LIST_REFRESH);
    	}
    }
    
    //KeyDown处理
    @Override  
    public  boolean  onKeyDown( int  keyCode, KeyEvent event) {  
        // Only the first event of a held back key is handled here, so auto-repeat cannot close a
        // panel and then leave the activity. Back closes the dial pad or the batch bar if either
        // is open, and otherwise falls through to the default handling; search mode is not closed
        // by back.
        if  (keyCode == KeyEvent.KEYCODE_BACK  && event.getRepeatCount() ==  0) {
        	if(DIAL_MODE){
        		switchKeyboard();
        	}else if(BATCH_MODE){
        		close_batch_mode();
			}else{
        		return  super .onKeyDown(keyCode, event);
        	}
        	return true;
        } else  {
            return  super .onKeyDown(keyCode, event);
        }  
    }
    
    //读取联系人
    public void data_get(){
    	// A new origin list is filled and only then put in place, so a search on the UI thread
    	// never sees it cleared or half filled.
    	ArrayList<ContactItem> items = new ArrayList<ContactItem>();
    	// Queries the SIM contact provider for the columns in COLUMN_NAME. The loop reads them
    	// back by index, 0 for name and 1 for number.
    	Uri uri = Uri.parse("content://icc/adn");
    	if(mCursor != null){
    		mCursor.close();
    	}
    	// If the query throws, an empty list is put in place and the no-contact notice is shown,
    	// instead of the exception escaping the worker thread.
    	try{
    		mCursor = getContentResolver().query(uri,COLUMN_NAME,null,null,null);
    	}catch(Exception e){
    		mOriginContactItems = items;
    		call(UI_NO_CONTACT);
    		return;
    	}
    	// getCount is checked before moveToFirst, so a null or empty cursor goes straight to the
    	// notice.
    	if(mCursor != null && mCursor.getCount()>0){
    		mCursor.moveToFirst();
    		while(!mCursor.isAfterLast()){
    			ContactItem contactItem = new ContactItem();
    			// Null columns become empty strings, so search() and the sort can call toUpperCase
    			// and indexOf without null checks.
    			if(mCursor.getString(0) != null){
    				contactItem.name = mCursor.getString(0);
    			}else{
    				contactItem.name = "";
    			}
    			if(mCursor.getString(1) != null){
    				contactItem.number = mCursor.getString(1);
    			}else{
    				contactItem.number = "";
    			}
    			contactItem.selected = false;
    			mCursor.moveToNext();
    			items.add(contactItem);
    		}
    		if(items.size() == 0){
    			call(UI_NO_CONTACT);
    		}else{
    			// Sorts by name after English upper-casing, so case is ignored: "bike shop" sorts
    			// before "Cafe", whereas a plain compareTo would put every capitalised name first.
    			// Entries whose name was null become "" and so come first.
    			Collections.sort(items, new Comparator<ContactItem>(){
    				    @Override
    				    public int compare(ContactItem lhs, ContactItem rhs) {
    				        return lhs.name.toUpperCase(Locale.ENGLISH).compareTo(rhs.name.toUpperCase(Locale.ENGLISH));
    				    }
    				});
    		}
    	}else{
    		// A null cursor or an empty SIM shows the notice; items stays empty and is still put
    		// in place below.
    		call(UI_NO_CONTACT);
    	}
    	mOriginContactItems = items;
    }
    
    //批量删除联系人
    public void batch_delete_contacts(){
    	// The copy is taken on the main thread when the dialog is confirmed, so later changes to
    	// mContactItems do not change which entries the worker deletes.
    	final ArrayList<ContactItem> items = new ArrayList<ContactItem>(mContactItems);
    	new Thread(new Runnable(){
			@Override
			public void run() {
				call(UI_DELETING_DIALOG_SHOW);
				Uri uri = Uri.parse("content://icc/adn");
				// Iterates a copy of the shown list taken on confirming, not the full one, so only
				// selected entries that pass the current search filter are deleted.
				for(int i=0;i<items.size();i++){
					ContactItem contactItem = items.get(i);
					if(contactItem.selected){
						// The where clause matches a SIM entry by the "tag" column holding the
						// name and the "number" column holding the number, so every SIM entry with
						// that exact pair is removed by one call. Both go in as arguments, not as SQL text.
						String where = "tag=? AND number=?";
						try{
							getContentResolver().delete(uri, where, new String[]{contactItem.name, contactItem.number});
							// Called once for each entry whose delete call returns without an
							// exception.
							Utils.notify_contacts_changed(MainActivity.this);
						}catch(Exception e){
							// A failed delete closes the dialog, but the loop continues with the
							// remaining entries; the close after the loop runs either way.
							call(UI_DELETING_DIALOG_CLOSE);
						}
					}
				}
				// After deleting, the SIM is read again the same way load() does. Because data_get
				// builds new items, every selection is cleared.
				call(UI_DELETING_DIALOG_CLOSE);
				call(UI_LOADING_DIALOG_SHOW);
	    		data_get();
	    		call(UI_LIST_REFRESH_AFTER_LOAD);
	    		call(UI_LOADING_DIALOG_CLOSE);
			}
    	}).start();
    }
    
    //批量发送短信
    public void batch_send_message(){
    	// Builds one recipient string from the numbers of the selected shown rows, using
    	// Utils.buildString with the separator ";". It then opens a single SENDTO intent for all
    	// of them.
    	String batch_number = "";
    	for(int i=0;i<mContactItems.size();i++){
    		ContactItem contactItem = mContactItems.get(i);
    		if(contactItem.selected){
    			batch_number = Utils.buildString(batch_number,contactItem.number,";");
    		}
    	}
    	Uri smsToUri = Uri.parse("smsto:"+batch_number);
    	Intent sendmsgIntent = new Intent( "android.intent.action.SENDTO", smsToUri );
    	startActivity( sendmsgIntent );
    }
    
    //批量复制到手机
    public void batch_copy_to_phone(){
    	ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
    	for(int i=0;i<mContactItems.size();i++){
    		ContactItem contactItem = mContactItems.get(i);
    		if(contactItem.selected){
    		    // Each selected entry adds three operations: a raw contact with no account, a name
    		    // row and a mobile phone row. rawContactInsertIndex is that raw contact's position
    		    // in ops, and withValueBackReference fills raw_contact_id with the id it receives
    		    // when the batch runs. For the second selected entry the index is 3, after the
    		    // first entry's three operations.
    		    int rawContactInsertIndex  = ops.size();
				ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)  
			    .withValue("account_type", null)  
			    .withValue("account_name", null)  
			    .build());
				// The whole SIM name goes into data2, the given-name column of the structured name
				// row.
				ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)  
			    .withValueBackReference("raw_contact_id", rawContactInsertIndex )  
			    .withValue("mimetype", "vnd.android.cursor.item/name")  
			    .withValue("data2", contactItem.name)  
			    .build());
				// data1 holds the number, data2 the type (mobile) and data3 an empty label.
				ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)  
			    .withValueBackReference("raw_contact_id", rawContactInsertIndex )  
			    .withValue("mimetype", "vnd.android.cursor.item/phone_v2")  
			    .withValue("data1", contactItem.number)  
			    .withValue("data2", ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)  
			    .withValue("data3", "")  
			    .build());
    		}
    	}
    	try{
    		// All operations go in one applyBatch call to the contacts authority. Any exception
    		// shows the failure message instead of the success one.
    		getContentResolver().applyBatch("com.android.contacts", ops);
    		Utils.alert(this, R.string.copy_success);
        }catch(Exception e){
        	Utils.alert(this, R.string.operation_fail);
        }
    }
    
    //拨号键盘监听
    public void onKeyClick(View v){
    	// Reached from onClick for every id it does not name, including the twelve keys and
    	// backspace. An unknown id leaves the number unchanged but still refreshes and refilters.
    	if(mNumber == null){
    		mNumber = "";
    	}
    	switch  (v.getId()) {
    		case R.id.main_backspace_btn:
    			if(mNumber != null && mNumber.length()>0){
    				// Removes the last character; for example, "0123" becomes "012".
    				mNumber = mNumber.substring(0, mNumber.length()-1);
    			}
    			break;
    		case R.id.main_key_1_btn:
    			mNumber = mNumber + "1";
    			break;
            case R.id.main_key_2_btn:
            	mNumber = mNumber + "2";
            	break;
            case R.id.main_key_3_btn:
            	mNumber = mNumber + "3";
            	break;
            case R.id.main_key_4_btn:
            	mNumber = mNumber + "4";
            	break;
            case R.id.main_key_5_btn:
            	mNumber = mNumber + "5";
            	break;
            case R.id.main_key_6_btn:
            	mNumber = mNumber + "6";
            	break;
            case R.id.main_key_7_btn:
            	mNumber = mNumber + "7";
            	break;
            case R.id.main_key_8_btn:
            	mNumber = mNumber + "8";
            	break;
            case R.id.main_key_9_btn:
            	mNumber = mNumber + "9";
            	break;
            case R.id.main_key_star_btn:
            	mNumber = mNumber + "*";
            	break;
            case R.id.main_key_0_btn:
            	mNumber = mNumber + "0";
            	break;
            case R.id.main_key_pound_btn:
            	mNumber = mNumber + "#";
            	break;
            default:
            	break;
        }
        refresh_number();
    }
    
    //监听
    @Override
	public void onClick(View v) {
		//处理单击事件
		switch  (v.getId()) {
            // Each row's buttons use the same listener and carry no row position, so they act on
            // mNowListItem, the row opened last.
            case R.id.list_item_call_button:
            	call_phone(mContactItems.get(mNowListItem).number);
            	break;
            case R.id.list_item_sms_button:
            	send_message();
            	break;
            case R.id.list_item_edit_button:
            	toEdit(false);
            	break;
            case R.id.list_item_detail_button:
            	toDetail();
            	break;
            case R.id.main_keyboard_btn:
            	switchKeyboard();
            	break;
            case R.id.main_search_btn:
            	popSearch();
            	break;
            case R.id.main_call_btn:
            	// The call button shows only in dial mode and does nothing when the number is
            	// empty.
            	if(mNumber != null && mNumber.length()>0){
            		call_phone(mNumber);
            	}
            	break;
            case R.id.main_add_btn:
            	toEdit(true);
            	break;
            case R.id.main_batch_operation_delete_btn:
            	// Each batch action first checks that at least one shown row is selected;
            	// check_selected alerts the user when none is.
            	if(check_selected()){
        			showDeleteDialog();
        		}
            	break;
            case R.id.main_batch_operation_sms_btn:
            	if(check_selected()){
        			batch_send_message();
        		}
            	break;
            case R.id.main_batch_operation_copy_btn:
            	if(check_selected()){
            		batch_copy_to_phone();
            	}
            	break;
            case R.id.main_batch_operation_select_btn:
            	// mIsSelectAll records only the last press of this toggle; tapping single rows or
            	// closing batch mode does not change it.
            	if(mIsSelectAll){
            		select_none();
					mBatchSelectBtn.setCompoundDrawables(null, mBatchSelectNoneDrawable, null, null);
					mIsSelectAll = false;
				}else{
					select_all();
					mBatchSelectBtn.setCompoundDrawables(null, mBatchSelectAllDrawable, null, null);
					mIsSelectAll = true;
				}
            	break;
            default:
            	onKeyClick(v);
            	break;
        }
	}
    
  //刷新号码
    public void refresh_number(){
    	// Shows the number and filters the list by it, so each key press narrows the list to
    	// contacts whose name or number contains the digits typed so far.
    	if(mNumber == null){
    		mNumber = "";
    	}
    	mNumberText.setText(mNumber);
    	search(mNumber);
    }
    
    //拨号键盘切换
    public void switchKeyboard(){
    	if(DIAL_MODE == true){
    		close_dial_mode();
    	}else{
    		open_dial_mode();
    	}
    }
    
    //拨号键盘关闭
    public void close_dial_mode(){
    	// The pad is hidden only when the slide-out animation ends, but DIAL_MODE is cleared at
    	// once, so a tap during the animation already sees dial mode off.
    	Animation anim = AnimationUtils.loadAnimation(this, R.anim.translate_down_out);
        anim.setAnimationListener(new Animation.AnimationListener(){

			@Override
			public void onAnimationStart(Animation animation) {
				
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				mKeyboardLayout.setVisibility(View.GONE);
			}
        	
        });
        mKeyboardLayout.startAnimation(anim);
    	DIAL_MODE = false;
    	mSearchBtn.setVisibility(View.VISIBLE);
    	mCallBtn.setVisibility(View.GONE);
    	// The filter is cleared only when digits were typed. mNumber itself is kept, so reopening
    	// the pad filters by it again.
    	if(mNumber != null && mNumber.length()>0){
    		search("");
    	}
        mKeyboardBtn.setImageResource(R.drawable.btn_keyboard_top);
    }
    
    //拨号键盘打开
    public void open_dial_mode(){
    	// Search and batch mode are closed first, so their filter and selections do not mix with
    	// the dialed-number filter.
    	if(SEARCH_MODE){
    		close_search_mode();
    	}
    	if(BATCH_MODE){
    		close_batch_mode();
    	}
        mKeyboardLayout.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.translate_up_in);
        mKeyboardLayout.startAnimation(anim);
        DIAL_MODE = true;
        mSearchBtn.setVisibility(View.GONE);
        mCallBtn.setVisibility(View.VISIBLE);
        if(mNumber != null && mNumber.length()>0){
    		search(mNumber);
    	}
        mKeyboardBtn.setImageResource(R.drawable.btn_keyboard_bottom);
    }
    
    //切换搜索编辑框
    public void popSearch(){
		if(SEARCH_MODE){
			close_search_mode();
		}else{
			open_search_mode();
		}
    }
    
    //打开搜索编辑框
    public void open_search_mode(){
    	// Only batch mode is closed here, so the dial pad can stay open. Both inputs then filter
    	// through search(), and whichever changed last decides the list.
    	if(BATCH_MODE){
    		close_batch_mode();
    	}
    	mSearchText.setVisibility(View.VISIBLE);
    	Animation anim = AnimationUtils.loadAnimation(this, R.anim.alpha_in);
        mSearchText.startAnimation(anim);
    	SEARCH_MODE = true;
    }
    //关闭搜索编辑框
    public void close_search_mode(){
    	Animation anim = AnimationUtils.loadAnimation(this, R.anim.alpha_out);
        anim.setAnimationListener(new Animation.AnimationListener(){

			@Override
			public void onAnimationStart(Animation animation) {
				
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				mSearchText.setVisibility(View.GONE);
			}
        	
        });
        mSearchText.startAnimation(anim);
    	SEARCH_MODE = false;
    	// The box is emptied and the full list restored only when it held text. The keyboard is
    	// then hidden using the box's window token.
    	if(mSearchText.getText() != null && mSearchText.getText().toString().length()>0){
    		mSearchText.setText("");
    		search("");
    	}
    	toggleSoftInput();
    }
    
    public void toggleSoftInput(){
    	InputMethodManager imm = (InputMethodManager)  
    	getSystemService(INPUT_METHOD_SERVICE);	        
    	// Called without a view, isActive() reports whether any view is using the input method;
    	// the keyboard is hidden only in that case.
    	if( imm.isActive()){
        	imm.hideSoftInputFromWindow(mSearchText.getWindowToken(), 0);
        }
    }
    
    public void batch_operation(){
    	if(BATCH_MODE){
			close_batch_mode();
		}else{
			open_batch_mode();
		}
    }
    
  //批量操作打开
    public void open_batch_mode(){
    	if(DIAL_MODE){
    		close_dial_mode();
    	}
    	if(SEARCH_MODE){
    		close_search_mode();
    	}
    	// Collapses any open shown rows, so batch mode starts with no action buttons visible.
    	for(int i=0;i<mContactItems.size();i++){
    		mContactItems.get(i).showOperation = false;
    	}
        mBatchOperationLayout.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.translate_up_in);
        mBatchOperationLayout.startAnimation(anim);
        mBatchOperationLayout.getLayoutParams();
    	BATCH_MODE = true;
    	call(UI_LIST_REFRESH);
    }
    //批量操作关闭
    public void close_batch_mode(){
    	// Selections are cleared only on shown rows; rows hidden by a search keep theirs.
    	for(int i=0;i<mContactItems.size();i++){
    		mContactItems.get(i).selected = false;
    	}
    	Animation anim = AnimationUtils.loadAnimation(this, R.anim.translate_down_out);
        anim.setAnimationListener(new Animation.AnimationListener(){

			@Override
			public void onAnimationStart(Animation animation) {
				
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				mBatchOperationLayout.setVisibility(View.GONE);
			}
        	
        });
        mBatchOperationLayout.startAnimation(anim);
    	BATCH_MODE = false;
    	call(UI_LIST_REFRESH);
    }
    //检查选中
    public boolean check_selected(){
    	// Only shown rows count, so a selected row hidden by the search does not let a batch
    	// action run.
    	boolean flag = false;
		for(int i=0;i<mContactItems.size();i++){
			if(mContactItems.get(i).selected){
				flag = true;
				break;
			}
		}
		if(flag){
			return true;
		}else{
			Utils.alert(this, R.string.none_selected);
			return false;
		}
    }
    
    //列表项适配器
    class ListAdapter extends BaseAdapter{
		@Override  
		public int getCount() {   
			// Counts the shown list, so the ListView draws only rows that pass the filter.
			return mContactItems==null ? 0:mContactItems.size();
		}
		@Override  
		public Object getItem(int position) {   
			// Returns the position rather than the ContactItem; the code here indexes
			// mContactItems by position itself.
			return position;
		}

		@Override  
		public long getItemId(int position) {   
			return position;
		}

		@Override  
		public View getView(int position, View convertView, ViewGroup parent) {   
			if(mContactItems != null && mContactItems.size() != 0 && position <= mContactItems.size()-1){	    
				ViewHolder holder;
				// A recycled row view keeps its holder in the tag, so the findViewById lookups run
				// only when a row view is first inflated.
				if(convertView==null){
					convertView=mInflater.inflate(R.layout.list_item, null);
					holder=new ViewHolder();
					holder.name=(TextView)convertView.findViewById(R.id.list_item_name);
		            holder.number=(TextView)convertView.findViewById(R.id.list_item_number);
		            holder.selected=(ImageView)convertView.findViewById(R.id.list_item_selected);
		            holder.operationLayout=(LinearLayout)convertView.findViewById(R.id.list_item_operation_layout);
		            holder.callBtn=(ImageButton)convertView.findViewById(R.id.list_item_call_button);
		            holder.smsBtn=(ImageButton)convertView.findViewById(R.id.list_item_sms_button);
		            holder.editBtn=(ImageButton)convertView.findViewById(R.id.list_item_edit_button);
		            holder.detailBtn=(ImageButton)convertView.findViewById(R.id.list_item_detail_button);
		            convertView.setTag(holder);
				}else{
					holder=(ViewHolder)convertView.getTag();
				} 
				ContactItem contactItem = mContactItems.get(position);
				holder.name.setText(contactItem.name);
			    holder.number.setText(contactItem.number);
			    if(contactItem.selected){
			    	holder.selected.setImageResource(R.drawable.setting_checkbox_checked);
			    }else{
			    	holder.selected.setImageResource(R.drawable.setting_checkbox_normal);
			    }
			    if(BATCH_MODE){
			    	holder.selected.setVisibility(View.VISIBLE);
			    }else{
			    	// INVISIBLE rather than GONE keeps the checkbox's space, so the row layout
			    	// does not shift when batch mode toggles.
			    	holder.selected.setVisibility(View.INVISIBLE);
			    }
			    
			    if(contactItem.showOperation){
			    	holder.operationLayout.setVisibility(View.VISIBLE);
			    }else{
			    	holder.operationLayout.setVisibility(View.GONE);
			    }
			    // The listeners are set again on every bind; onClick tells the buttons apart by id
			    // only.
			    holder.callBtn.setOnClickListener(MainActivity.this);
			    holder.smsBtn.setOnClickListener(MainActivity.this);
			    holder.editBtn.setOnClickListener(MainActivity.this);
			    holder.detailBtn.setOnClickListener(MainActivity.this);
			}
		    return convertView;   
		}
		
	    /**
	     * Holds one row's child views, so a recycled row is filled without searching its view tree
	     * again.
	     */
	    class ViewHolder{   
	        TextView name;
	        TextView number;
	        ImageView selected;
	        LinearLayout operationLayout;
	        ImageButton callBtn;
	        ImageButton smsBtn;
	        ImageButton editBtn;
	        ImageButton detailBtn;
	    }   
	    
	} 
}
