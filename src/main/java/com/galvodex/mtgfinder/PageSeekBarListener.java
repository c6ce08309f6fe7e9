/*
 * Keeps the card view in step with the page seek bar: it shows cards while the user drags and
 * moves the gallery on release.
 */
package com.galvodex.mtgfinder;

import android.widget.SeekBar;

class PageSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final PicsAct activity;

	PageSeekBarListener(PicsAct act) {
		activity= act;
	}
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Progress set by code is ignored.
		if (fromUser) {
		   try {
			activity.showCard(progress);
		  } catch (Exception e) {
			e.printStackTrace();
		 }
		}
   }
	public void onStartTrackingTouch(SeekBar seekBar) {}
   public void onStopTrackingTouch(SeekBar seekBar) { 
		 try {		
		// Jumps without animation.
		activity.gallery.setSelection(seekBar.getProgress(),false);  
	  } catch (Exception e) {
		e.printStackTrace();
	 }
	}
   
}
