/*
 * Opens the detail screen for a tapped grid card, passing mode "2" and the card's cpic key. It
 * resolves the key from the current group's groupcard rows or, in random mode, from the activity's
 * server links.
 */
package com.galvodex.mtgfinder;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class CardItemClickListener implements AdapterView.OnItemClickListener {
	final GroupmakeAct activity;

	CardItemClickListener(GroupmakeAct activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			Intent it = new Intent(activity, DetaiAct.class);
			it.putExtra("mode", "2");
			activity.ensureDb();
			String cpic = "";
			Log.d("position", String.valueOf(position));
			// In group mode the tap position is used as a row offset (limit position,1), so the
			// grid must list rows in the same order this query returns them.
			if (!activity.randomMode.booleanValue())
				cpic = activity.db
						.queryString("select cpic from groupcard where groupid="
								+ activity.groupId + " limit "
								+ String.valueOf(position) + ",1;");
			else {
				// In random mode the link's title is passed as the cpic key.
				cpic = activity.getServerLink(position).title;
			}

			it.putExtra("cpic", cpic);
			activity.startActivity(it);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
