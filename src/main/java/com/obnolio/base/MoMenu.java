/*
 * Builds a dropdown menu from a vertical white LinearLayout with one TextView row per added
 * ActionItem. Each row copies the item's title, its optional left icon and its click listener.
 * show places the window below the anchor view, and dismiss closes it.
 */
package com.obnolio.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Popup menu shown under its anchor, one row an ActionItem.
 */
public class MoMenu {
	private View mAnchor;
	private LinearLayout mItems;
	private PopupWindow mWindow;

	public MoMenu(View anchor) {
		mAnchor = anchor;
		mItems = new LinearLayout(anchor.getContext());
		mItems.setOrientation(LinearLayout.VERTICAL);
		mItems.setBackgroundColor(Color.WHITE);
		// The last argument makes the window focusable, and both sizes wrap the rows.
		mWindow = new PopupWindow(mItems, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background lets a tap outside the popup close it.
		mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public void addActionItem(ActionItem item) {
		Context context = mAnchor.getContext();
		TextView row = new TextView(context);
		// Converts 14 dp to pixels. At density 2.0 that is 28 px, and the right side gets twice
		// that.
		int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
		row.setPadding(padding, padding, padding * 2, padding);
		row.setTextSize(18);
		row.setTextColor(Color.BLACK);
		row.setText(item.title);
		if (item.icon != null) {
			row.setCompoundDrawablesWithIntrinsicBounds(item.icon, null, null, null);
		}
		// The tap goes to the item's listener as given; nothing here dismisses the window when a
		// row is tapped.
		row.setOnClickListener(item.listener);
		mItems.addView(row);
	}

	public void show() {
		mWindow.showAsDropDown(mAnchor);
	}

	public void dismiss() {
		mWindow.dismiss();
	}
}
