/*
 * A menu of six group actions. Tapping one finishes the activity with result code 2 and an Intent
 * whose "key" extra names the action: new, changegroup, import, delete, changename or share.
 * Touches that no option consumes finish the activity without setting a result, so the caller gets
 * RESULT_CANCELED.
 */
package com.galvodex.mtgfinder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.galvodex.mtgfinder.tools.AppConfig;

public class GroupTopAct extends Activity {

	LinearLayout newGroupLayout;
	LinearLayout changeGroupLayout;
	LinearLayout deleteGroupLayout;
	LinearLayout renameLayout;
	LinearLayout importLayout;
	LinearLayout shareLayout;
	Intent resultIntent;

	private void finishActivity() {
		finish();
	}

	/**
	 * Every action uses the same result code 2, so callers must read the "key" extra to tell them
	 * apart.
	 */
	private void finishWithResult(String key) {
		resultIntent = null;
		resultIntent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("key", key);
		resultIntent.putExtras(bundle);
		this.setResult(2, resultIntent);
		finishActivity();
	}

	/**
	 * Only FLAG_FULLSCREEN is set or cleared; the other window flags keep their values.
	 */
	private void setFullScreen(boolean fullscreen) {
		WindowManager.LayoutParams param;
		param = this.getWindow().getAttributes();
		if (fullscreen) {
			param.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		} else
			param.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().setAttributes(param);
	}

	private void initViews() {
		// If a view id is missing, findViewById returns null and the next setOnClickListener
		// throws; the catch prints the error, and the listeners after it stay unset.
		try {

			newGroupLayout = (LinearLayout) findViewById(R.id.topgroupnewgroup);
			importLayout = (LinearLayout) findViewById(R.id.topgroupimport);
			changeGroupLayout = (LinearLayout) findViewById(R.id.topgroupchangegroup);
			renameLayout = (LinearLayout) findViewById(R.id.topgrouprename);
			deleteGroupLayout = (LinearLayout) findViewById(R.id.topgroupdeletegroup);
			shareLayout = (LinearLayout)findViewById(R.id.topgroupshare);

			newGroupLayout.setOnClickListener(new NewGroupClickListener(this));
			changeGroupLayout.setOnClickListener(new ChangeGroupClickListener(this));
			deleteGroupLayout.setOnClickListener(new DeleteGroupClickListener(this));
			importLayout.setOnClickListener(new ImportGroupClickListener(this));
			renameLayout.setOnClickListener(new RenameGroupClickListener(this));
			shareLayout.setOnClickListener(new ShareClickListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	final void startNewGroup() {
		finishWithResult("new");
	}

	final void startChangeGroup() {
		finishWithResult("changegroup");
	}

	final void startImport() {
		finishWithResult("import");
	}

	final void startDelete() {
		finishWithResult("delete");
	}

	final void startRename() {
		finishWithResult("changename");
	}
	
	final void share(){
		finishWithResult("share");
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window flag is set before super.onCreate and the content view. Full screen follows
		// AppConfig.fullScreen.
		setFullScreen(AppConfig.fullScreen);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_top);

		initViews();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.group_top, menu);
		return true;
	}

	/**
	 * Only touches that no child view consumes reach this method, and it finishes the activity
	 * without setting a result.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finishActivity();
		return true;
	}

}
