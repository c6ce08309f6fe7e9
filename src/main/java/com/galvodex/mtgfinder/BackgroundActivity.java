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
	static boolean busy = false;
	private com.galvodex.mtgfinder.tools.AppSettings settings;
	private Map pathCache = new HashMap();
	/**
	 * Starts at -1, which is below any valid item index.
	 */
	int selectedIndex = -1;
	String selectedPath = "";

	/**
	 * An index is stored in string form, so 3 becomes "3". Both overloads write the same setting,
	 * so an index and a file path replace each other.
	 */
	void applyBackground(int paramInt) {
		settings.setBackground(String.valueOf(paramInt));
	}

	void applyBackground(String paramString) {
		settings.setBackground(paramString);
	}

	private void setFullscreen(boolean paramBoolean) {
		WindowManager.LayoutParams localLayoutParams = getWindow()
				.getAttributes();
		if (paramBoolean)
			localLayoutParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
					| localLayoutParams.flags;
		else
			localLayoutParams.flags = (~WindowManager.LayoutParams.FLAG_FULLSCREEN & localLayoutParams.flags);
		getWindow().setAttributes(localLayoutParams);
	}

	public void back(View paramView) {
		finish();
	}

	@Override
	protected void onActivityResult(int paramInt1, int paramInt2,
			Intent paramIntent) {
		// Only request code 1 is handled here. -1 is Activity.RESULT_OK. A cancelled or data-less
		// result returns before reaching super.onActivityResult.
		if (paramInt1 == 1) {
			if ((paramInt2 != -1) || (paramIntent == null))
				return;
			Uri localUri = paramIntent.getData();
			Cursor localCursor = getContentResolver().query(localUri, null,
					null, null, null);
			String str = null;
			// The _data column of the first row is taken as the file path, when there is one.
			if (localCursor != null) {
				int column = localCursor.getColumnIndex(MediaStore.Images.Media.DATA);
				if (column >= 0 && localCursor.moveToFirst())
					str = localCursor.getString(column);
				localCursor.close();
			}
			// selectedPath is set only for a file that still exists, and BackgroundApplyListener
			// acts on it after confirmation.
			if (str != null && new File(str).exists()) {
				this.selectedPath = str;
				new AlertDialog.Builder(new ContextThemeWrapper(this,
						R.style.UserDialog)).setTitle("确定选择作为背景吗")
						.setPositiveButton("确定", new BackgroundApplyListener(this))
						.setNegativeButton("取消", null).show();
			} else
				com.galvodex.mtgfinder.tools.AppUtils.showToast(this,
						"文件已经不存在，请检查。");
		}
		super.onActivityResult(paramInt1, paramInt2, paramIntent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setFullscreen(com.galvodex.mtgfinder.tools.AppConfig.fullScreen);
		super.onCreate(savedInstanceState);
		// This comes after super.onCreate but before setContentView, which is the order the window
		// feature request needs.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_background);
		settings = new com.galvodex.mtgfinder.tools.AppSettings(this);
		// The first-use prompt shows at most once, because the flag is cleared right after,
		// whether or not the dialog was seen.
		if (settings.getFirstBackground()) {
			com.galvodex.mtgfinder.tools.AppUtils.showMessageDialog(this,
					"您是第一次使用", "请选择一个图片作为牌库背景");
		}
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
