package com.galvodex.mtgfinder;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;

import com.galvodex.mtgfinder.tools.AppUtils;

/**
 * Confirms the pack choice dialog: builds the path filter from groupSelected, stores it, then
 * reloads the card list.
 */
class SearchConfirmListener implements DialogInterface.OnClickListener {
	final PicsAct activity;

	SearchConfirmListener(PicsAct act) {
		activity= act;
	}
	public void onClick(DialogInterface dialog, int which) {
		try {
			boolean anySelected =false;
			String allpackids="";
			activity.filter="";
			// Box 0 means every pack and leaves the condition empty. Boxes from 2 on map to
			// setFilterPaths.get(i-2), and box 1 is not read here.
			if (activity.groupSelected[0]) {
				activity.filter="";
				activity.settings.setRemember("mtgfinder");
				anySelected = true;
			} else {
				activity.filter+="(path in ( ";
				for (int i=2;i<activity.groupSelected.length;i++) {
					if (activity.groupSelected[i]){
						activity.filter+="'"+activity.setFilterPaths.get(i-2)+"',";
						allpackids+=activity.setFilterPaths.get(i-2)+",";
						anySelected = true;
					}
				}
				allpackids+="mtgfinder";
				if (anySelected) activity.settings.setRemember(allpackids);
				// 'mtgfinder' is always last, which absorbs the trailing comma. Example: packs A
				// and B give "(path in ( 'A','B','mtgfinder' )) ".
				activity.filter+="'mtgfinder' )) ";

			}
			// Returning here skips the dismiss below, so the dialog stays open when nothing is
			// checked.
			if (!anySelected){
				activity.filter = activity.cardAdapter.filter;
				AppUtils.showToast(activity, "没有选择系列");
				return;
			}else{				
				activity.cardAdapter.filter = activity.filter;
				Log.e("search", activity.filter);				
                
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		dialog.dismiss();	
		activity.selectStartCard(true,false);	
		activity.refreshView(true);
		AppUtils.showToast(activity, "共搜索到 "+String.valueOf(activity.cardAdapter.getCount())+" 张卡牌",true);
		activity.scrollBar.setVisibility(View.VISIBLE);		
	}
	
}
