/*
 * Opens the ToolsActivity options dialog on a long press, and returning false leaves the long
 * click unconsumed for the framework.
 */
package com.galvodex.mtgfinder;

import android.view.View;
import android.view.View.OnLongClickListener;

// 长按手机屏幕弹出窗口界面
class ToolsLongClickListener implements OnLongClickListener {
	final ToolsActivity owner;

	ToolsLongClickListener(ToolsActivity owner) {
		this.owner = owner;
	}

	@Override
	public boolean onLongClick(View v) {
		owner.showOptionsDialog();
		return false;
	}
}
