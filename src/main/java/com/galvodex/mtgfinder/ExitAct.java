/*
 * An exit screen: one button closes this screen and the activity held in BaseAct.instance, another
 * closes only this screen, and any touch the views don't consume also closes it.
 */
package com.galvodex.mtgfinder;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;

public class ExitAct extends Activity {

	public void exitbutton0(View view)
	{
		this.finish();		
		// BaseAct.instance must be non-null here, or this call throws.
		BaseAct.instance.finish();
	}
	
	public void exitbutton1(View view)
	{
		this.finish();
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exit);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_exit, menu);
		return true;
	}
	
	@Override   
	public boolean onTouchEvent(MotionEvent event) {   
	  this.finish();
	  return true;   
	}
}
