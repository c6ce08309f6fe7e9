/*
 * Lets the user choose a background picture from the device gallery. A click starts the system
 * picker over external images for a result, and the picked row comes back to the stored activity's
 * result handling.
 */
package com.galvodex.mtgfinder;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * Opens the gallery picker; BackgroundActivity.onActivityResult handles request code 1.
 */
class BackgroundUserDefineListener implements View.OnClickListener {

	/**
	 * The activity that starts the picker and later gets its result.
	 */
	final BackgroundActivity activity;
	BackgroundUserDefineListener(BackgroundActivity activity){
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		// A MediaStore images Uri gives a row whose _data column is the file path.
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		activity.startActivityForResult(intent, 1);
	}
}
