package com.obnolio.simcontacts.setting;

import android.os.Bundle;

import com.obnolio.simcontacts.GestureActivity;
import com.obnolio.simcontacts.R;

/**
 * A short guide to the main screen's tools, opened once on the first start and from the settings.
 */
public class ToolboxActivity extends GestureActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must come first: init_base looks up the title and back views in it.
		setContentView(R.layout.toolbox);
		init_base(true, R.string.toolbox);
	}

}
