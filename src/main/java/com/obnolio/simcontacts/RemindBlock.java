/*
 * Shows a small floating window over other apps with a contact name, and lets the user drag it.
 * init prepares the window parameters and inflates the view once. show adds the view to the
 * WindowManager and dismiss removes it, and the showing flag stops either from running twice in a
 * row. During a drag, the finger offset is recorded on down, and the window origin is recomputed
 * on each move through update.
 */
package com.obnolio.simcontacts;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

/**
 *	通知风格的View
 *
 */
public class RemindBlock {
	
	private Context mContext;
	private WindowManager mWindowManager;
    private WindowManager.LayoutParams mWmParams;
    private LayoutInflater mInflater;
    View mView;
    boolean showing;
    private int lastX;
    private int lastY;
	
    public RemindBlock(Context context) {
    	mContext = context;
    	init();
    }
    
	public void init() {
		mWindowManager = (WindowManager) mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        mWmParams = new WindowManager.LayoutParams();
        mInflater = LayoutInflater.from(mContext);
        
    	// TYPE_PHONE places the view above normal app windows; not focusable and not touch modal
    	// let touches outside it reach the apps beneath.
    	mWmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        mWmParams.format = PixelFormat.RGBA_8888;
    	mWmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
    			| WindowManager.LayoutParams.FLAG_FULLSCREEN;
    	mWmParams.gravity = Gravity.LEFT | Gravity.TOP;  //调整悬浮窗口至左上角
    
	    //以屏幕左上角为原点，设置x、y初始值，相对于gravity
	    mWmParams.x = 200;
	    mWmParams.y = 300;
 
	    //设置悬浮窗口长宽数据
	    mWmParams.width = 300;
	    mWmParams.height = 200;
	    mView = mInflater.inflate(R.layout.remind_block, null);
	    mView.setOnTouchListener(new View.OnTouchListener() {
	    	
	    	float x = 0;
		    float y = 0;
		    
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				 switch (event.getAction()) {
		            case MotionEvent.ACTION_DOWN:
		            	x = event.getX();
		            	y = event.getY();
		                break;
		            case MotionEvent.ACTION_MOVE:
		    		  // After updating, the move case falls through to the up case's break;
		    		  // returning false leaves the event for other handlers.
		    		  updateViewPosition(v, event);
		            case MotionEvent.ACTION_UP:
		            
		            	break;
		            default:
		            	break;
		    	 }
				return false;
			}
			
			private void updateViewPosition(View v, MotionEvent event) {
				//更新浮动窗口位置参数
				lastX = (int) (event.getRawX() - x); //相对于屏幕左上角的x坐标值
				// For example, rawX 500 with a down offset x of 20 gives lastX 480; rawY 400 with
				// y 10 gives 390, minus 38, so lastY is 352.
				lastY = (int) (event.getRawY() - y) - 38; //相对于屏幕左上角的y坐标值 38为通知栏的高度
			
				update();
			}
			
			
		});
	}
	
	public void setName(String name) {
		TextView nameTextView = (TextView) mView.findViewById(R.id.remind_block_name_textview);
		nameTextView.setText(name);
	}
	
	public void show() {
		 //显示悬浮窗口
		 mWindowManager.addView(mView, mWmParams);
		 showing = true;
	}

	public void update() {
		mWmParams.x = lastX;
		mWmParams.y = lastY;
		mWindowManager.updateViewLayout(mView, mWmParams);
	}
   
	public void show(String name) {
		// While already showing, a new name is ignored, so the first name shown stays until
		// dismiss.
		if (!showing) {
			setName(name);
			show();
		}
  	}
	
	public void dismiss() {
		if (showing) {
		   //移除悬浮窗口
			try {
				// A failed removal is ignored and the flag is still cleared, so the next show adds
				// the view again.
				mWindowManager.removeView(mView);
			} catch (Exception e) {
				
			}
			showing = false;
		}
	}
	
	
}
