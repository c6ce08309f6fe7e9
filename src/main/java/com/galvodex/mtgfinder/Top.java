/*
 * Pop-up menu screen with four actions. Each one finishes with result code 1 and a Bundle whose
 * "key" string names the action: "add", "order", "set" or "goto". The activity fades out when it
 * closes. A touch that no child view handles closes it without setting a result, so the caller
 * sees the default cancelled result. onCreate fills the checkbox from AppSettings and attaches the
 * listener objects.
 */
package com.galvodex.mtgfinder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvodex.mtgfinder.tools.AppConfig;
import com.galvodex.mtgfinder.tools.AppSettings;

public class Top extends Activity {

	TextView changeSetText, addButtonText;

	ImageView changeSetImage, addImage;

	CheckBox transCheck;

	AppSettings settings;

	private TextView gotoDetailText = null;

	Intent result = null;

	/**
	 * overridePendingTransition is called right after finish, so the fade applies to this closing.
	 */
	private void exitWithFade() {
		this.finish();
		this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	/**
	 * Result code 1 with the action string under "key" is what the caller receives in its result
	 * handler.
	 */
	private void setResultAndExit(String action) {
		Log.e("return", action);
		result = null;
		result = new Intent();
		Bundle extras = new Bundle();
		extras.putString("key", action);
		result.putExtras(extras);
		this.setResult(1, result);
		exitWithFade();
	}

	/**
	 * 设置当前Activity是否为全屏窗口
	 */

	private void setFullscreen(boolean isFullscreen) {
		// Sets or clears only the FLAG_FULLSCREEN bit and leaves the other window flags as they
		// are.
		WindowManager.LayoutParams attrs = getWindow().getAttributes();
		if (isFullscreen)
			attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		else
			attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setAttributes(attrs);

	}

	/**
	 * The public (View) signature is the form an XML onClick attribute needs.
	 */
	public void addCard(View v) {
		Log.i("add", "add");
		setResultAndExit("add");
	}

	public void changeOrder(View v) {
		setResultAndExit("order");
	}

	public void changeSet(View v) {
		setResultAndExit("set");
	}

	public void detail(View v) {
		setResultAndExit("goto");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setFullscreen(AppConfig.fullScreen);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_top);
		// Any failed lookup stops the remaining bindings; the error is only printed.
		try {
			transCheck = (CheckBox) this.findViewById(R.id.transcheck);
			settings = new AppSettings(this);
			transCheck.setChecked(settings.getAutoTrans());
			transCheck.setOnCheckedChangeListener(new TopCheckedChangeListener(this));
			gotoDetailText = (TextView) findViewById(R.id.gotodetail);
			gotoDetailText.setOnClickListener(new TopDetailListener(this));
			changeSetText = (TextView) findViewById(R.id.changeSetText);
			changeSetImage = (ImageView) findViewById(R.id.changeSetImage);
			changeSetText.setOnClickListener(new TopChangeSetListener(this));
			changeSetImage.setOnClickListener(new TopChangeSetAltListener(this));
			addButtonText = (TextView) findViewById(R.id.addButton);
			addImage = (ImageView) findViewById(R.id.addImage);
			addButtonText.setOnClickListener(new TopAddCardListener(this));
			addImage.setOnClickListener(new TopAddCardAltListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * Any touch that reaches the activity closes it without a result.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		exitWithFade();
		return true;
	}

}
