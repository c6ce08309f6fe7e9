/*
 * Shows the hall layout and its options menu. onKeyDown returns false for every key without
 * calling super, so Activity's own key handling does not run here.
 */
package com.galvodex.mtgfinder;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;

public class HallAct extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hall);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.hall, menu);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.a.b.d.b(this);
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		com.a.b.d.a(this);
	}
	
}
