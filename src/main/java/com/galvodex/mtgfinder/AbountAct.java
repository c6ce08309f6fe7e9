/*
 * About screen: it runs without a title bar in fullscreen, shows the installed version name read
 * from PackageManager, gives the large logo an AboutClickListener, and reports pause and resume to
 * Analytics.
 */
package com.galvodex.mtgfinder;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class AbountAct extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_abount);
		try {
			// If the app's own package can't be found, the error is only printed and the version
			// view keeps its layout text.
			PackageInfo packageInfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);

			TextView versionText = (TextView) findViewById(R.id.versionContent);
			versionText.setText("版本:" + packageInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		TextView bigLogo = (TextView) findViewById(R.id.bigLogo);
		bigLogo.setOnClickListener(new AboutClickListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.abount, menu);
		return true;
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
