/*
 * Confirms deletion of a downloaded set. If no deck card's path points into the set's data folder,
 * it shows where the image pack stays, deletes the set's magicdata and groupinfo rows, and clears
 * the item's checked and finished flags so the list shows it as not downloaded. Otherwise it names
 * one deck that still holds such a card.
 */
package com.galvodex.mtgfinder;

import android.content.DialogInterface;

import com.galvodex.mtgfinder.tools.AppUtils;

class DeleteGroupListener implements DialogInterface.OnClickListener {
	final GroupLongClickListener parent;
	private final CardItem item;

	DeleteGroupListener(GroupLongClickListener parent,
			CardItem item) {
		this.parent = parent;
		this.item = item;
	}

	/**
	 * Doubles single quotes so the value can sit inside a quoted SQL literal. A null value becomes
	 * the text "null".
	 */
	private static String escapeSql(Object value) {
		return String.valueOf(value).replace("'", "''");
	}

	public void onClick(DialogInterface dialog, int which) {
		String setCode = escapeSql(this.item.getSetCode());
		// Deletes only when no deck holds a card whose path contains /data/<setCode>/.
		if (DownloadGroup.dbHelper.queryCount("select count(*) from groupcard where path like '%/data/"
				+ setCode + "/'") <= 0) {
			try {
				// The path shown to the user uses the raw set code, while the SQL statements use
				// the escaped one.
				String path = AppUtils
						.ensureAppDirectories(parent.group.storage)
						+ "data/" + this.item.getSetCode();
				AppUtils.showMessageDialog(this.parent.group, "删除信息成功",
						"注意:图包未删除 ,可用于离线导入。\r\n" + "图包位置:" + path);
				DownloadGroup.dbHelper
						.execute("delete from magicdata where path='"
								+ setCode + "';");
				DownloadGroup.dbHelper
						.execute("delete from groupinfo where name='"
								+ setCode + "'");
				this.item.setChecked(Boolean.valueOf(false));
				this.item.setFinished(Boolean.valueOf(false));
				this.parent.group.groupAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			int groupId = DownloadGroup.dbHelper
					.queryCount("select groupid "
							+ "from groupcard where path like '%/data/"
							+ setCode + "/' limit 0,1;");
			String name = DownloadGroup.dbHelper
					.queryString("select name from usergroup where id="
							+ groupId);
			AppUtils.showToast(this.parent.group, "牌组 ： " + name
					+ " 存在该系列卡牌，请先调整。", true);
		}
	}
}
