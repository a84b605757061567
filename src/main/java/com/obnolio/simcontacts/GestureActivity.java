package com.obnolio.simcontacts;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.obnolio.base.NSUtils;

/**
 * Base of the sub-screens: the shared title bar with its back control, and a swipe to the right
 * that closes the screen.
 */
public class GestureActivity extends Activity implements View.OnClickListener {
	private GestureDetector mGestureDetector;

	/**
	 * Call after setContentView, since the title and back views are looked up in the current
	 * layout. Until this runs the detector is null and every touch goes straight to the views.
	 */
	public void init_base(boolean back, int title) {
		Utils.setTitle(this, title);
		if (back) {
			View backButton = findViewById(R.id.title_back_btn);
			backButton.setVisibility(View.VISIBLE);
			backButton.setOnClickListener(this);
		}
		mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Only a mostly horizontal swipe to the right of 100 pixels or more closes.
				float dx = e2.getX() - e1.getX();
				// E.g. x 50 to 150 with y 100 to 500 gives dx 100 but dy 400, so it does not
				// close.
				if (dx < 100 || dx < Math.abs(e2.getY() - e1.getY())) {
					return false;
				}
				NSUtils.close(GestureActivity.this);
				return true;
			}
		});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only the event that ends a closing swipe is consumed here; all others still reach the
		// views.
		if (mGestureDetector != null && mGestureDetector.onTouchEvent(ev)) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_back_btn) {
			NSUtils.close(this);
		}
	}
}
