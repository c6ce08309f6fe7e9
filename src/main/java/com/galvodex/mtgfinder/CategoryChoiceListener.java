/*
 * Handles a pick in the category dialog by writing the matching AppConfig.typeNames entry into the
 * search activity's type field, then closes the dialog.
 */
package com.galvodex.mtgfinder;

import android.content.DialogInterface;

import com.galvodex.mtgfinder.tools.AppConfig;

class CategoryChoiceListener implements android.content.DialogInterface.OnClickListener {
    final CategoryLongClickListener listener;

	CategoryChoiceListener(CategoryLongClickListener act) {
		listener= act;
	}
	public void onClick(DialogInterface dialog, int which) {
		try{
			// The index comes from the typeNamesCn list shown.
			String	name =AppConfig.typeNames[which];
			listener.activity.typeInput.setText(name);
		}catch(Exception e){
			e.printStackTrace();
		}
		dialog.dismiss();

	}	
}
