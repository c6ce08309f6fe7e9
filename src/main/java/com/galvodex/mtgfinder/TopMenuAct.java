/*
 * Menu screen like Top, but with nine actions: add, order, set, clear, goto, random, seek, share
 * and size. Each button method returns result code 1 with the action name under "key", then
 * finishes without a fade animation. A touch that no view consumes closes the screen with no
 * result, which the caller sees as a cancel.
 */
package com.galvodex.mtgfinder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.galvodex.mtgfinder.tools.AppConfig;

public class TopMenuAct extends Activity {

	Intent result = null;

	private void exitActivity() {
		this.finish();
	}

	/**
	 * The caller reads the chosen action from the "key" extra; result code 1 marks a chosen
	 * action.
	 */
	private void setResultAndExit(String action) {
		result = null;
		result = new Intent();
		Bundle extras = new Bundle();
		extras.putString("key", action);
		result.putExtras(extras);
		this.setResult(1, result);
		exitActivity();
	}

	private void setFullscreen(boolean isFullscreen) {
		// Only the fullscreen bit changes; it runs before super.onCreate, following
		// AppConfig.fullScreen.
		WindowManager.LayoutParams attrs = getWindow().getAttributes();
		if (isFullscreen) {
			attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		} else {
			attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		getWindow().setAttributes(attrs);

	}

	public void addCard(View v) {
		setResultAndExit("add");
	}

	public void changeOrder(View v) {
		setResultAndExit("order");
	}

	public void changeSet(View v) {
		setResultAndExit("set");
	}

	public void clear(View v)

	{
		setResultAndExit("clear");
	}

	public void detail(View v) {
		setResultAndExit("goto");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setFullscreen(AppConfig.fullScreen);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_top_menu);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_top_menu, menu);
		return true;
	}

	/**
	 * Unhandled touches end the activity without setResult being called.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		exitActivity();
		return true;
	}

	public void randomcard(View v) {
		setResultAndExit("random");
	}

	public void seek(View v) {
		setResultAndExit("seek");
	}

	public void share(View v) {
		setResultAndExit("share");
	}

	public void size(View v) {
		setResultAndExit("size");
	}
}
