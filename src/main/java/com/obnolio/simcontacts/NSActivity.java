/*
 * Base activity that gives subclasses two services: a Handler bridge and a popup menu on the title
 * button. call sets a message's what code and posts it to mHandler, whose handleMessage passes it
 * to ui, which subclasses override. momenu_init builds three menu items whose clicks run the
 * add_new, batch_operation and more_info hooks. domenu_open, reached from the title button or the
 * menu key, shows them in a new MoMenu, and onPause closes it.
 */
package com.obnolio.simcontacts;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.obnolio.base.ActionItem;
import com.obnolio.base.MoMenu;

public class NSActivity extends Activity {

    /** HANDLER **/
    public final Handler mHandler = new Handler()
    {
    	public void handleMessage(Message msg) 
    	{
    		ui(msg.what, msg);
    	}
    };
    
    public void ui(final int code, final Message msg)
    {
    }
    
    
    /** CALL **/
    public final void call(final int code)
    {
    	call(code, new Message());
    }
    
    public final void call(final int code, final Message msg)
    {
    	// Any exception while sending is swallowed, so a failed post is silent to the caller.
    	try 
    	{
    		msg.what = code;
    		mHandler.sendMessage(msg);
    	}
    	catch (Exception e) {}
    }
    
      
    
    /** MOMENU **/
    public ImageView momenu_button;
    private ActionItem momenu_add_new;
    private ActionItem momenu_batch_operation;
    private ActionItem momenu_more_info;
    public MoMenu   momenu;
    
    /**
     * Must run before domenu_open, which adds these items and anchors the menu on momenu_button;
     * the layout has to contain R.id.main_title_button.
     */
    public void momenu_init()
    {    
    	
    	momenu_button = (ImageView)findViewById(R.id.main_title_button);
    	momenu_button.setVisibility(View.VISIBLE);
    	momenu_button.setOnClickListener(new View.OnClickListener() {
		@Override
    	    public void onClick(View view) 
    	    {domenu_open();}});
    	momenu_add_new = domenu_item_get(R.string.add_new,  new View.OnClickListener() {
        @Override
            public void onClick(View view) 
            { 
        	add_new();
            }
    	});
    	momenu_batch_operation = domenu_item_get(R.string.batch_operation,  new View.OnClickListener() {
    	        @Override
    	            public void onClick(View view) 
    	            { 
    	        	batch_operation();
    	        	// Only this item closes the menu itself after its hook runs.
    	        	domenu_close();
    	            }});
    	momenu_more_info = domenu_item_get(R.string.setting,  new View.OnClickListener() {
            @Override
                public void onClick(View view) 
                { 
            	more_info();
                }
    	});
    	
    }
    
    protected void onPause() 
	{
		super.onPause();
		domenu_close();
	};
	
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		// Only the first press of the menu key, with no repeat, opens the menu and consumes the
		// event; repeats and all other keys go to the default handling.
		if(keyCode==KeyEvent.KEYCODE_MENU&&event.getRepeatCount()==0)
		{
			domenu_open();

		}else
			ret=super.onKeyDown(keyCode, event);
		return ret;
	}

    public void add_new(){};
    public void batch_operation(){};
    public void more_info(){};
   
    
    public final ActionItem domenu_item_get(final String title, View.OnClickListener listener)
    {
    	ActionItem ai = new ActionItem();
    	ai.setTitle(title);
    	ai.setOnClickListener(listener);
    	return ai;
    }
    
    public final ActionItem domenu_item_get(final int title, View.OnClickListener listener)
    {
    	return domenu_item_get(getString(title), listener);
    }
    
    public final ActionItem domenu_item_get(final String title, final int icon, View.OnClickListener listener)
    {
    	ActionItem ai = new ActionItem();
    	ai.setTitle(title);
    	ai.setIcon(getResources().getDrawable(icon));
    	ai.setOnClickListener(listener);
    	return ai;
    }
    
    public final ActionItem domenu_item_get(final int title, final int icon, View.OnClickListener listener)
    {
    	return domenu_item_get(getString(title), icon, listener);
    }
    
    private final void domenu_close()
    {
    	if (momenu != null) momenu.dismiss();
    }
    
    public final synchronized void domenu_open()
    {
    	// Any previous MoMenu is dismissed before a new one is built from the same three items.
    	domenu_close();
    	momenu = new MoMenu(momenu_button);
    	momenu.addActionItem(momenu_add_new);
        momenu.addActionItem(momenu_batch_operation);
        momenu.addActionItem(momenu_more_info);
        momenu.show();
    }
    
}
