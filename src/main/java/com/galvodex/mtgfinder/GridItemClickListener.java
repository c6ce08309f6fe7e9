/*
 * Opens DetaiAct for a tapped card in a group grid, passing mode 2 and the cpic that findLabel
 * returns for the grid's groupIndex and the tapped position. That cpic is also kept on the
 * activity as selectedCpic. Failures, such as a grid that is not a GroupGridView, are only logged.
 */
package com.galvodex.mtgfinder;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class GridItemClickListener implements AdapterView.OnItemClickListener {

	final GroupListAdapter parent;
	
	
	GridItemClickListener(GroupListAdapter adapter) {
		parent = adapter;
	}

	@Override
	public void onItemClick(AdapterView adapterView, View itemView, int position, long id) {
		
		try {
			
				Intent intent = new Intent(parent.activity, DetaiAct.class);
				intent.putExtra("mode", "2");

				GroupGridView view=(GroupGridView) adapterView;
				parent.activity.selectedCpic = parent.activity.findLabel(view.groupIndex, position);
				intent.putExtra("cpic", parent.activity.selectedCpic);
				parent.activity.startActivity(intent);
			
		} catch (Exception ex) {

			ex.printStackTrace();
		}

	}
}
