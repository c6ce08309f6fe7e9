/*
 * Lets the user pick the deck background, either from a grid of built-in choices or from an image
 * chosen outside the app. BackgroundAdapter fills the grid, and scroll and item-click listeners
 * handle it. The custom button goes through BackgroundUserDefineListener, and the picked image
 * comes back in onActivityResult. A picked file is confirmed in a dialog whose OK button runs
 * BackgroundApplyListener. Either kind of choice is saved through one AppSettings background
 * setting, as an index string or a file path.
 */
package com.galvodex.mtgfinder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class BackgroundActivity extends Activity {
	BackgroundAdapter adapter;
	private GridView gridview;
	Map thumbnails = new HashMap();
	/**
	 * Static, so it is shared by every instance and outlives a recreated activity.
	 */
	static boolean busy = false;
	private com.galvodex.mtgfinder.tools.AppSettings settings;
	private Map pathCache = new HashMap();
	int selectedIndex = -1;
	String selectedPath = "";

	void applyBackground(int index) {
		// The index is stored as decimal text, so index 3 is saved as "3" in the same setting a
		// file path uses.
		settings.setBackground(String.valueOf(index));
	}

	void applyBackground(String path) {
		settings.setBackground(path);
	}

	private void setFullscreen(boolean fullscreen) {
		WindowManager.LayoutParams params = getWindow()
				.getAttributes();
		if (fullscreen)
			params.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
					| params.flags;
		else
			params.flags = (~WindowManager.LayoutParams.FLAG_FULLSCREEN & params.flags);
		getWindow().setAttributes(params);
	}

	public void back(View view) {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (requestCode == 1) {
			// Cancelled picks or a missing intent return here without reaching
			// super.onActivityResult.
			if ((resultCode != Activity.RESULT_OK) || (data == null))
				return;
			Uri uri = data.getData();
			Cursor cursor = getContentResolver().query(uri, null,
					null, null, null);
			String path = null;
			// The _data column of the first row is taken as the file path, when there is one.
			if (cursor != null) {
				int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				// getColumnIndex gives -1 when the provider has no _data column; path then stays
				// null and the toast is shown.
				if (column >= 0 && cursor.moveToFirst())
					path = cursor.getString(column);
				cursor.close();
			}
			// selectedPath changes only for a file that exists at this moment, and the dialog's OK
			// button then applies it.
			if (path != null && new File(path).exists()) {
				this.selectedPath = path;
				new AlertDialog.Builder(new ContextThemeWrapper(this,
						R.style.UserDialog)).setTitle("确定选择作为背景吗")
						.setPositiveButton("确定", new BackgroundApplyListener(this))
						.setNegativeButton("取消", null).show();
			} else
				com.galvodex.mtgfinder.tools.AppUtils.showToast(this,
						"文件已经不存在，请检查。");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setFullscreen(com.galvodex.mtgfinder.tools.AppConfig.fullScreen);
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// This sets FLAG_FULLSCREEN unconditionally, so the window ends up fullscreen even when
		// AppConfig.fullScreen is false.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_background);
		settings = new com.galvodex.mtgfinder.tools.AppSettings(this);
		if (settings.getFirstBackground()) {
			com.galvodex.mtgfinder.tools.AppUtils.showMessageDialog(this,
					"您是第一次使用", "请选择一个图片作为牌库背景");
		}
		// The flag is cleared right after the check, so the hint appears only on the first visit,
		// even if nothing is chosen.
		settings.setFirstBackground(false);

		this.gridview = ((GridView) findViewById(R.id.backgridview));
		this.adapter = new BackgroundAdapter(this, this);

		this.gridview.setOnScrollListener(new BackgroundScrollListener(this));

		this.gridview.setAdapter(this.adapter);

		this.gridview.setOnItemClickListener(new BackgroundItemClickListener(this));
		((Button) findViewById(R.id.userdefinebackground))
				.setOnClickListener(new BackgroundUserDefineListener(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.stat.sdk.Analytics.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.stat.sdk.Analytics.onResume(this);
	}

}
