/*
 * Opens the card action menu on a long press in a group grid. Unless the activity is busy, it
 * records the card's cpic, picture, data path, position and board on the activity. It then shows
 * five items whose move labels depend on the board and passes the choice to
 * CardActionDialogListener, which reads those fields. Returning true consumes the press.
 */
package com.galvodex.mtgfinder;

import android.app.AlertDialog;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AdapterView;

class GridItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final GroupListAdapter parent;
	
	
	GridItemLongClickListener(GroupListAdapter adapter) {
		parent = adapter;
	}

	@Override
	public boolean onItemLongClick(AdapterView adapterView, View itemView, int position,
			long id) {
		GroupGridView gridView=(GroupGridView) adapterView;
		// selectedGroupIndex is stored even while the activity is busy; the other fields change
		// only when the menu opens.
		parent.activity.selectedGroupIndex=gridView.groupIndex; 
		if (!parent.activity.busy) {
			parent.activity.ensureDb();
			parent.activity.selectedCpic = parent.activity
					.findLabel(gridView.groupIndex, position);
			String selectedPath = parent.activity.db
					.queryString("select path from magicdata where cpic='"
							+ escapeLiteral(parent.activity.selectedCpic) + "'");
			
				parent.activity.selectedCardId = parent.activity.selectedCpic;
				parent.activity.selectedPic = parent.activity.db
						.queryString("select pic from magicdata where cpic='"
								+ escapeLiteral(parent.activity.selectedCpic) + "'");
			 
			selectedPath = "/data/" + selectedPath + "/";
			parent.activity.selectedPath = selectedPath;
			parent.activity.selectedItemIndex = position;
			Log.i("currentItemSelect", parent.activity.selectedItemIndex + "");
			// mainBoard picks the board the menu acts on: its queries use state>=0 when it is true
			// and state<0 when it is false.
			parent.activity.mainBoard = parent.activity
					.isMainCategory(gridView.groupIndex);
			// The move items name the opposite board, so the main board offers the sideboard and
			// the sideboard offers the main board.
			String moveLabel = "加入主牌";
			if (parent.activity.mainBoard)
				moveLabel = "加入备牌";
			// Item order must match the switch cases in CardActionDialogListener: 0 change
			// quantity, 1 move all, 2 move some, 3 remove, 4 add to another deck.
			final String[] gridItems = new String[] {
					"修改数量",
					moveLabel + "(全部)",
					moveLabel + "(可调)",
					"移除此牌",
					"加入其他牌组"
					};
			CardActionDialogListener dialogListener = new CardActionDialogListener(this);
			new AlertDialog.Builder(new ContextThemeWrapper(parent.activity,R.style.UserDialog))
					.setIcon(android.R.drawable.btn_star).setTitle("请选择功能")
					.setItems(gridItems,
							dialogListener).setPositiveButton("取消", null)
					.create().show();

		}
		return true;
	}

	private static String escapeLiteral(Object value) {
		return String.valueOf(value).replace("'", "''");
	}
}
