/*
 * Handles the deck action menu. Items 0 to 4 set the activity's sort mode and refresh the list, 5
 * opens StatActivity for the current group, and 6 shows a not-yet-available toast. Exceptions are
 * printed, and the dialog is dismissed afterward.
 */
package com.galvodex.mtgfinder;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.galvodex.mtgfinder.tools.AppUtils;

class GroupActionDialogListener implements DialogInterface.OnClickListener {
	final GroupmakeAct activity;

	GroupActionDialogListener(GroupmakeAct a) {
		this.activity = a;
	}

	public void onClick(DialogInterface dialog, int which) {
		try {
			switch (which) {
			// Random mode prepares counts before randomGroup(null) runs, then sets randomMode and
			// shows randomButton. The other sort modes clear randomMode and hide the button.
			case 0:
				this.activity.mode = GroupSortMode.Random;
				this.activity.prepareCounts();
				this.activity.randomGroup(null);
				this.activity.randomMode = true;
				this.activity.randomButton.setVisibility(View.VISIBLE);
				this.activity.refresh(true, true);
				break;
			case 1:
				this.activity.randomMode = false;
				this.activity.mode = GroupSortMode.Type;
				this.activity.refresh(true, true);
				this.activity.randomButton.setVisibility(View.GONE);
				break;
			case 2:
				this.activity.randomMode = false;
				this.activity.mode = GroupSortMode.Color;
				this.activity.refresh(true, true);
				this.activity.randomButton.setVisibility(View.GONE);
				break;
			case 3:
				this.activity.randomMode = false;
				this.activity.mode = GroupSortMode.Cost;
				this.activity.refresh(true, true);
				this.activity.randomButton.setVisibility(View.GONE);
				break;
			case 4:
				this.activity.randomMode = false;
				this.activity.mode = GroupSortMode.Rairly;
				this.activity.refresh(true, true);
				this.activity.randomButton.setVisibility(View.GONE);
				break;
			case 5:
				// read stat
				Intent statintent=new Intent(activity,StatActivity.class);
				// The activity's groupId string is passed under the "groupid" extra key, which
				// StatActivity must read.
				statintent.putExtra("groupid",activity.groupId);
				activity.startActivity(statintent);
				break;
			case 6:
				AppUtils.showToast(activity, "还未开放，尽请期待");
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		dialog.dismiss();
	}
}
