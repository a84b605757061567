/*
 * Shows the guide_backup layout and passes the guide string to the base class's init_base; it
 * handles no clicks of its own.
 */
package com.obnolio.simcontacts.setting;

import android.os.Bundle;

import com.obnolio.simcontacts.GestureActivity;
import com.obnolio.simcontacts.R;

public class GuideActivity extends GestureActivity {

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_backup);
        init();
	}

	public void init() {
		init_base(true, R.string.guide);
	}
	
}
