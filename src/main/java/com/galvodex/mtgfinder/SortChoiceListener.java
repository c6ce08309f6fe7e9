/*
 * Item listener of SearchAct's sort dialog. It checks that the card database supports the chosen
 * sort type, records the choice on the order field, and closes the dialog.
 */
package com.galvodex.mtgfinder;

import android.content.DialogInterface;

import com.galvodex.mtgfinder.tools.AppUtils;

class SortChoiceListener implements android.content.DialogInterface.OnClickListener {
    final SearchAct activity;

	SortChoiceListener(SearchAct act) {
		activity=act;
	}
	public void onClick(DialogInterface dialog, int which) {
		try {
			// Types 3 and 4 need the rairseq column in magicdata. Without it a reimport prompt
			// appears and the previous choice stays.
			if ((which==3||which==4)&&!activity.cardDb.hasTableWithSql("magicdata", "rairseq")) {
				AppUtils.showMessageDialog(activity,
						"请升级数据库", "请在牌库页面点击【操作】->【强制离线导入】,重新导入数据即可完成升级。");
				// Dismissed here because the return skips the dismiss at the end.
				dialog.dismiss();
				return;
			}
			// The tag keeps the chosen index. The text shows its name.
			activity.orderInput.setTag(which);
			// which indexes sortOptions directly, so the dialog's items must be listed in that
			// array's order.
			activity.orderInput.setText(activity.sortOptions[which]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		dialog.dismiss();		
	}
	
}
