/*
 * Launch screen: it opens the card database and copies the saved full-screen preference into
 * AppConfig.fullScreen, which the other screens read in their onCreate. It starts DbSetupTask on
 * its own thread and SplashThread to drive the frame animation. It also creates the picture folder
 * on external storage if missing.
 */
package com.galvodex.mtgfinder;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.galvodex.mtgfinder.tools.AppConfig;
import com.galvodex.mtgfinder.tools.AppSettings;
import com.galvodex.mtgfinder.tools.CardDatabase;
import com.galvodex.mtgfinder.tools.LoadingView;

import java.io.File;

public class MainActivity extends Activity {

	LoadingView loadingView;
	public Handler toastHandler = new ToastHandler(this);
	public Handler doneHandler = new NavigateHandler(this);
	static Boolean initialized = false;

	/**
	 * Relative to the external storage root; ensurePicDir prefixes it.
	 */
	String picPath = "/magicfinder/pic/m2011full/";
	File picDir;

	private void setLoaderFrames() {
		// Frame order here is the order passed to LoadingView.
		int frames[] = { R.drawable.loader_frame_1, R.drawable.loader_frame_2,
				R.drawable.loader_frame_3, R.drawable.loader_frame_4,
				R.drawable.loader_frame_5, R.drawable.loader_frame_6 };
		loadingView.setImageIds(frames);
	}

	private void initLoader() {
		loadingView = (LoadingView) findViewById(R.id.main_imageview);
		setLoaderFrames();
		// Frames are set before the thread starts, and the thread receives this activity.
		SplashThread thread = new SplashThread(this);
		thread.start();
	}

	private void ensurePicDir() {
		try {
			picDir = new File(Environment.getExternalStorageDirectory()
					+ picPath);
			// mkdirs also creates missing parent folders; a failure to create them is not
			// reported.
			if (!picDir.exists())
				picDir.mkdirs();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void initClick(View view) {
		Log.e("init", "test");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must precede setContentView. This screen always goes full-screen, whatever the saved
		// setting.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Only a local is kept; the database is opened and not stored in a field here.
		CardDatabase db = new CardDatabase(this);
		if (!db.isOpen()) {
			db.open();
		}
		Boolean fullScreen = new AppSettings(this).getFullScreen();
		AppConfig.fullScreen = fullScreen;
		DbSetupTask task = new DbSetupTask(this);
		// Runs off the UI thread so onCreate returns while setup continues.
		new Thread(task).start();
		initLoader();
		ensurePicDir();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

}
