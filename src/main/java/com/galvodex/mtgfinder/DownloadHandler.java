/*
 * Applies download and import progress to a DownloadGroup screen on the UI thread, chosen by
 * message what. 0 sets the bar maximum, 1 shows bytes and percentage, 2 advances the shared set
 * counter, 3 marks a set finished and starts the next update, 4 marks an offline-imported set, 5
 * ends an offline import, and -1 reports an error. The status line reads updateIndex/selectedCount
 * plus a note.
 */
package com.galvodex.mtgfinder;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.galvodex.mtgfinder.tools.AppUtils;

class DownloadHandler extends Handler {
	final DownloadGroup group;

	DownloadHandler(DownloadGroup g) {
		this.group = g;
	}

	public void handleMessage(Message msg) {
		if (!Thread.currentThread().isInterrupted())
			switch (msg.what) {
			case 0:
				this.group.progressBar.setMax(this.group.contentLength);
				break;
			case 1:
				this.group.progressBar.setProgress(this.group.downloadedBytes);
				// The percentage uses integer division. For example, contentLength 5000 and
				// downloadedBytes 1250 give 125000 / 5000 = 25; an unknown length (-1) shows 0.
				int percent = this.group.contentLength > 0 ? (int) (this.group.downloadedBytes * 100L
						/ this.group.contentLength) : 0;
				this.group.finishText.setText(String
						.valueOf(DownloadGroup.updateIndex)
						+ "/"
						+ String.valueOf(DownloadGroup.selectedCount) + " " + percent
						+ "%");
				break;
			case 2:
				// updateIndex is static, so every DownloadGroup instance shares it.
				DownloadGroup.updateIndex = 
						1 + DownloadGroup.updateIndex;
				this.group.finishText.setText(String
						.valueOf(DownloadGroup.updateIndex)
						+ "/"
						+ String.valueOf(DownloadGroup.selectedCount)
						+ " 100%" + " 开始导入数据库，请稍等");
				break;
			case 3:
				int position = msg.arg1;
				this.group.finishText.setText(String
						.valueOf(DownloadGroup.updateIndex)
						+ "/"
						+ String.valueOf(DownloadGroup.selectedCount)
						+ " 100%  导入完毕");
				Log.i("position", String.valueOf(position));
				// arg1 must be an index into groupList.
				CardItem item = this.group.groupList.get(position);
				item.setFinished(Boolean.valueOf(true));
				item.setChecked(Boolean.valueOf(false));
				this.group.groupAdapter.notifyDataSetChanged();
				this.group.startUpdate(Boolean.valueOf(true));
				// 通知父页面有新卡包导入
				BaseAct activity = ((BaseAct) this.group.getParent());
				// getParent() must be a BaseAct or the cast above throws. The empty message
				// carries no data, only the signal.
				if (activity.updateHandler != null) {
					Message message = new Message();
					activity.updateHandler.sendMessage(message);
				}
				break;
			case 4:
				Bundle bundle = msg.getData();
				String imageUrl = bundle.getString("name");
				String setname = bundle.getString("setname");
				this.group.finishText.setText("已导入牌库：" + setname);
				// arg1 counts the sets imported so far, and the bar maximum was set to the import
				// list size, so the bar fills as the list is worked through.
				this.group.progressBar.setProgress(msg.arg1);
				for (CardItem c : this.group.groupList) {
					// Each item's image URL is trimmed before it is compared with the "name"
					// value. Every matching item is marked, not just the first.
					if (c.getImageUrl().trim().equals(imageUrl)) {
						Log.i("findlist", imageUrl);
						c.setFinished(Boolean.valueOf(true));
					}
				}
				this.group.groupAdapter.notifyDataSetChanged();
				break;
			case 5:
				AppUtils.showToast(this.group,
						"离线导入完成。如牌库未刷新您可以尝试重启万智牌助手", true);
				// Re-enabling the button lets the user start another update. The -1 case does the
				// same after a failure.
				this.group.updateButton.setEnabled(true);
				break;
			case -1:
				this.group.updateButton.setEnabled(true);
				AppUtils.showToast(this.group, "发生错误，请检查网络和存储卡");
				break;
			}
	}
}
