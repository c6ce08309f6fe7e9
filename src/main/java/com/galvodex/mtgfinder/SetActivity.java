/*
 * Settings screen. initViews copies each stored preference from AppSettings into a toggle and
 * gives each toggle its own listener. Other buttons open a dialog for choosing or resetting the
 * picture base directory, start an update check on a background thread, or share the app through a
 * chooser. The directory picker is a managed dialog, shown through showDialog(dialogId) and built
 * in onCreateDialog.
 */
package com.galvodex.mtgfinder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.galvodex.mtgfinder.filter.Slogans;
import com.galvodex.mtgfinder.tools.AppConfig;
import com.galvodex.mtgfinder.tools.AppSettings;
import com.galvodex.mtgfinder.tools.AppUtils;
import com.galvodex.mtgfinder.tools.FileDialogBuilder;
import com.galvodex.mtgfinder.tools.NetworkUtils;
import com.galvodex.mtgfinder.tools.UpdateDownloader;

import java.util.HashMap;
import java.util.Map;

public class SetActivity extends Activity {

	AppSettings settings;

	ToggleButton fullScreenToggle;
	ToggleButton shakeToggle;
	ToggleButton startToggle;
	ToggleButton languageToggle;
	ToggleButton threeDToggle;
	ToggleButton priceCheckToggle;
	ToggleButton priceUnitToggle;
	ToggleButton priceColorToggle;
	ToggleButton priceModeToggle;
	RelativeLayout backLayout;
	/**
	 * Set to true when a version check thread starts. While it is true, checkUpdate only shows a
	 * toast.
	 */
	Boolean updateChecking = false;

	/**
	 * The one id used by showFileDialog, openFile and onCreateDialog. With managed dialogs, the
	 * framework calls onCreateDialog the first time an id is shown and reuses that dialog
	 * afterwards.
	 */
	private static int dialogId = 0;
	
	final void showFileDialog() {
		showDialog(dialogId);
	}

	private void setFullScreen(boolean val) {
		final WindowManager.LayoutParams attrs = getWindow().getAttributes();
		if (val) {
			attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		} else {
			attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
		}
		getWindow().setAttributes(attrs);
	}

	/**
	 * Each toggle is set from its stored value before its listener is attached, so this setup does
	 * not fire a listener or write a setting back.
	 */
	private void initViews() {
		settings = new AppSettings(this);
		this.fullScreenToggle = (ToggleButton)this.findViewById(R.id.setIsFullScreen);
		this.fullScreenToggle.setChecked(this.settings.getFullScreen());
		this.fullScreenToggle.setOnCheckedChangeListener(new FullScreenToggleListener(this));

		this.startToggle = (ToggleButton)this.findViewById(R.id.setStart);
		this.startToggle.setChecked(this.settings.getStart());
		this.startToggle.setOnCheckedChangeListener(new StartToggleListener(this));

		this.shakeToggle = (ToggleButton)this.findViewById(R.id.setIsShake);
		this.shakeToggle.setChecked(this.settings.getShake());
		this.shakeToggle.setOnCheckedChangeListener(new ShakeToggleListener(this));

		this.languageToggle = (ToggleButton)findViewById(R.id.languageisC);
		this.languageToggle.setChecked(this.settings.getLanguage());
		this.languageToggle.setOnCheckedChangeListener(new LanguageToggleListener(this));

		this.backLayout= (RelativeLayout)findViewById(R.id.backSet);
		this.backLayout.setOnClickListener(new BackgroundClickListener(this));

		this.threeDToggle = (ToggleButton)findViewById(R.id.setIs3D);
		this.threeDToggle.setChecked(this.settings.getGalleryIs3d());
		this.threeDToggle.setOnCheckedChangeListener(new Gallery3dToggleListener(this));

		this.priceCheckToggle = (ToggleButton)findViewById(R.id.checkPrice);
		this.priceCheckToggle.setChecked(this.settings.getCanCheck());
		this.priceCheckToggle.setOnCheckedChangeListener(new PriceToggleListener(this));

		this.priceUnitToggle = (ToggleButton)findViewById(R.id.priceUnit);
		this.priceUnitToggle.setChecked(this.settings.getPriceUnit());
		this.priceUnitToggle.setOnCheckedChangeListener(new PriceUnitToggleListener(this));

		this.priceColorToggle = (ToggleButton)findViewById(R.id.priceColor);
		this.priceColorToggle.setChecked(this.settings.getPriceColor());
		this.priceColorToggle.setOnCheckedChangeListener(new PriceColorToggleListener(this));

		this.priceModeToggle = (ToggleButton)findViewById(R.id.priceMode);
		this.priceModeToggle.setChecked(this.settings.getPriceMode());
		this.priceModeToggle.setOnCheckedChangeListener(new PriceModeToggleListener(this));
	}

	/**
	 * Builds the APK address from the server base URL and passes it to UpdateDownloader.
	 */
	final void downloadApk() {
		String fileName = AppUtils.getServerBaseUrl() + "apk/MtgFinder.apk";
		UpdateDownloader downloader = new UpdateDownloader(this, fileName);
		downloader.show();
	}

	// 更新检查
	public Handler updateHandler = new UpdateHandler(this);

	public void back(View view) {
		this.finish();
	}

	/**
	 * Offers choosing a new picture directory or restoring the default, and the two listeners do
	 * the actual work.
	 */
	public void changePicPosition(View view) {
		new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.UserDialog))
		.setTitle("请选择功能")
		.setPositiveButton("点击修改", new ChoosePicPathListener(this))
		.setNeutralButton("恢复默认", new DefaultPicPathListener(this))
		.setNegativeButton("取消", null)
		.show();
	}

	/**
	 * Checks connectivity first and then the updateChecking flag. Only after both pass does it
	 * mark a check as running and start VersionCheckTask on a new thread, off the UI thread.
	 * Exceptions are only logged.
	 */
	public void checkUpdate(View view) {
		try {
			if (!NetworkUtils.isNetworkConnected(this)) {
				NetworkUtils.showNetworkErrorDialog(this);
				return;
			}
			if (updateChecking) {
				AppUtils.showToast(this, "正在检查中，请稍后...");
				return;
			}
			updateChecking = true;
			Runnable updateTask = new VersionCheckTask(this);
			new Thread(updateTask).start();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setFullScreen(AppConfig.fullScreen.booleanValue());

		super.onCreate(savedInstanceState);
		// Must come before setContentView, because the framework rejects a feature request once
		// content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_set);

		this.initViews();
	}

	/**
	 * Builds the file picker only for dialogId and returns null for any other id. extensionMap
	 * pairs each key with an icon drawable for FileDialogBuilder. PicPathChosenCallback receives
	 * the chosen directory.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		if (id == dialogId) {
			Map<String, Integer> extensionMap = new HashMap<String, Integer>();
			extensionMap.put("/", R.drawable.filedialog_root);
			extensionMap.put("..", R.drawable.filedialog_folder_up);
			extensionMap.put(".", R.drawable.filedialog_folder);
			extensionMap.put("data", R.drawable.textfile);
			extensionMap.put("", R.drawable.textfile);

			dialog = FileDialogBuilder.createDialog(id, this, "请选择目录，作为基础目录", new PicPathChosenCallback(this), null, extensionMap, true);
		}

		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_set, menu);
		return true;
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

	public void openFile(View view) {
		showDialog(dialogId);
	}

	/**
	 * Sends plain text made of one random slogan plus the download address. The chooser lets the
	 * user pick the target app. nextInt(length) returns a value from 0 to length-1, so an empty
	 * slogans array would throw.
	 */
	public void shareForFriend(View view) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "好用的万智牌助手");
		String text = Slogans.slogans[Slogans.random.nextInt(Slogans.slogans.length)];
		String url = "http://as.baidu.com/[待公布].html";
		intent.putExtra(android.content.Intent.EXTRA_TEXT, text + " 下载地址:" + url);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(Intent.createChooser(intent, "分享 万智牌助手 给好友"));
	}
}
