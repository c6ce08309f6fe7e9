package com.galvodex.mtgfinder;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.galvodex.mtgfinder.tools.AppUtils;
import com.galvodex.mtgfinder.tools.CardDatabase;

class DownloadGroupHandler extends Handler {
	final DownloadGroup group;

	DownloadGroupHandler(DownloadGroup a) {
		group = a;
	}

	@Override
	public void handleMessage(Message msg) {
		Bundle b = msg.getData();
		// Each message replaces the whole list.
		group.groupList.clear();
		String content = b.getString("groups");
		// Each line has six or more comma-separated fields: group name, name, image url, card
		// count, size and state. Shorter lines are skipped and extra fields are ignored, so no
		// field can contain a comma.
		String[] groups = content.split("\n");
		CardDatabase db = new CardDatabase(group);
		for (String line : groups) {
			line = line.trim();
			String[] temp = line.split(",");
			if (temp.length >= 6) {
				String groupName = temp[0];
				String name = temp[1];
				String imageUrl = temp[2];
				String cardNo = temp[3];
				String size = temp[4];
				String state = temp[5];
				String path = AppUtils.getDirectoryPath(group.storage)
						+ "/data/" + imageUrl;
				CardItem item = new CardItem();
				// Example: "60" with size R gives "60张牌 R".
				item.setCardNo(cardNo + "张牌 " + size);
				item.setGroupName(groupName);
				item.setChecked(false);
				item.setName(name);
				item.setImageUrl(imageUrl);
				Boolean isExists = false;
				try {
					// escape quotes so the downloaded name stays inside the SQL literal
					String quotedName = imageUrl.replace("'", "''");
					int count = db
							.queryCount("select count(*) from groupinfo where name='"
									+ quotedName + "';");
					if (count > 0) {
						isExists = true;
					}
					if (isExists) {
						// A non-numeric state throws here after isExists was already set true, so
						// an existing row then counts as finished. A failed count query leaves it
						// false.
						int currentstate = Integer.parseInt(state);
						int databasestate = db
								.queryCount("select state from groupinfo where name='"
										+ quotedName + "' limit 0,1;");
						Log.i("older", currentstate + "," + databasestate);
						if (databasestate < currentstate)
							isExists = false;
						else
							isExists = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				item.setFinished(isExists);
				// A missing local file overrides the database and marks the item not finished.
				if (!AppUtils.fileExists(path)) {
					item.setFinished(false);
				}
				item.setState(state);
				item.setSetCode(imageUrl);
				group.groupList.add(item);
			}
		}
		// The adapter is notified once, after all lines are parsed.
		group.groupAdapter.notifyDataSetChanged();
	}

}
