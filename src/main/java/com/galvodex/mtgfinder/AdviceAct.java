/*
 * Feedback form: it restores the user's saved name and contact from AppSettings and wires the back
 * button to CloseClickListener. When submit is pressed, AdviceSubmitListener gets the content,
 * name and contact fields.
 */
package com.galvodex.mtgfinder;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

public class AdviceAct extends Activity {
	public Handler handler = new AdviceHandler(this);
	ProgressDialog progressDialog;
	com.galvodex.mtgfinder.tools.AppSettings settings;

	/**
	 * Only the FLAG_FULLSCREEN bit (0x400) changes: with flags 0x100, true gives 0x500 and false
	 * gives back 0x100, and all other bits stay as they were.
	 */
	private void setFullscreen(boolean b) {
		android.view.WindowManager.LayoutParams params = getWindow()
				.getAttributes();
		if (b)
			params.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
					| params.flags;
		else
			params.flags = (~WindowManager.LayoutParams.FLAG_FULLSCREEN & params.flags);
		getWindow().setAttributes(params);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate; whether the window is fullscreen follows
		// AppConfig.fullScreen.
		setFullscreen(com.galvodex.mtgfinder.tools.AppConfig.fullScreen);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advice);
		settings = new com.galvodex.mtgfinder.tools.AppSettings(this);
		Button backButton = (Button) findViewById(R.id.adviceBack);
		backButton.setOnClickListener(new CloseClickListener(this));
		final EditText userName = (EditText) findViewById(R.id.adviceUserName);
		final EditText userContact = (EditText) findViewById(R.id.adviceUserContact);
		String savedName = settings.getUserAdviceName();
		// A value that AppUtils.isEmpty rejects leaves the field with its layout text.
		if (!com.galvodex.mtgfinder.tools.AppUtils.isEmpty(savedName)) {
			userName.setText(savedName);
		}
		String savedContact = settings.getUserAdviceContact();
		if (!com.galvodex.mtgfinder.tools.AppUtils.isEmpty(savedContact)) {
			userContact.setText(savedContact);
		}

		final EditText content = (EditText) findViewById(R.id.adviceContent);
		Button submit = (Button) findViewById(R.id.adviceSubmit);
		// The listener gets the views, not their text, so it reads whatever the user typed at
		// click time.
		submit.setOnClickListener(new AdviceSubmitListener(this, content,
				userName, userContact));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_advice, menu);
		return true;
	}

}
