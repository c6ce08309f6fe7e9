/*
 * Announcement screen: it shows AppConfig.stateContent and puts AppConfig.importUrl in an editable
 * field. The back button goes to AnnouncementBackListener and the send button to CopyTextListener
 * over that same field. back(View) finishes the screen, and share opens a share chooser.
 */
package com.galvodex.mtgfinder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class AnnouncementActivity extends Activity {
	private void setFullscreen(boolean b) {
		WindowManager.LayoutParams params = getWindow()
				.getAttributes();
		if (b) {
			params.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
					| params.flags;
		} else {
			params.flags = ~WindowManager.LayoutParams.FLAG_FULLSCREEN
					& params.flags;
		}
		getWindow().setAttributes(params);
	}

	private void share(Intent intent) {
		// createChooser makes Android show the app picker every time, titled with the given
		// string, instead of using a default app.
		startActivity(Intent.createChooser(intent, "分享"));
	}

	/**
	 * Takes a View so it has the shape Android needs for a layout onClick handler; finishing
	 * returns to the previous screen.
	 */
	public void back(View view) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Applied before super.onCreate and follows AppConfig.fullScreen.
		setFullscreen(com.galvodex.mtgfinder.tools.AppConfig.fullScreen);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_announcement);
		((TextView) findViewById(R.id.annoText))
				.setText(com.galvodex.mtgfinder.tools.AppConfig.stateContent);
		// This field shows AppConfig.importUrl and is the same view CopyTextListener copies
		// from.
		EditText importURLEdittext = (EditText) findViewById(R.id.importURLEdittext);
		importURLEdittext
				.setText(com.galvodex.mtgfinder.tools.AppConfig.importUrl);
		((Button) findViewById(R.id.annoback))
				.setOnClickListener(new AnnouncementBackListener(this));
		((Button) findViewById(R.id.sendImportURL))
				.setOnClickListener(new CopyTextListener(this, importURLEdittext));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_announcement, menu);
		return true;
	}
}
