package com.galvodex.mtgfinder;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

/**
 * Activity that only inflates its layout and menu; it holds no state or logic.
 */
public class Testact extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_testact);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.testact, menu);
		return true;
	}

}
