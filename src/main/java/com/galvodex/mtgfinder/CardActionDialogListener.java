/*
 * Handles the choice made in the long-press card menu and acts on the groupcard rows of the
 * selected card in the current group. Each item index maps to one action: 0 opens the quantity
 * editor, 1 moves every copy to the other board, 2 asks how many copies to move, 3 removes the
 * card from this board and 4 hands off to addCard. Every action reads the groupId, selectedCpic
 * and mainBoard fields that GridItemLongClickListener stored on the activity just before it opened
 * the menu. Cases 1 and 3 end with refresh(false, true).
 */
package com.galvodex.mtgfinder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.ContextThemeWrapper;
import android.widget.EditText;

import com.galvodex.mtgfinder.tools.AppUtils;

class CardActionDialogListener implements DialogInterface.OnClickListener {
	/**
	 * Number of copies that must stay on the current board after a partial move. A board holding
	 * this many copies or fewer cannot use the adjustable move, and the dialog proposes the count
	 * minus this value.
	 */
	private int minimumExchangeQuanity=1;
	
	final GridItemLongClickListener parent;
	CardActionDialogListener(GridItemLongClickListener adapter) {
		parent = adapter;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Cases 0 to 3 read or write db, so the connection is ensured before the switch.
		parent.parent.activity.ensureDb();
		switch (which) {
		case 0:
			// Board split used by every query here: the state>=0 rows when mainBoard is true, the
			// state<0 rows otherwise.
			int count = parent.parent.activity.db.queryCount("select number from groupcard where groupid="
					+ parent.parent.activity.groupId
					+ " and cpic='"
					+ escapeLiteral(parent.parent.activity.selectedCpic)
					+ "' and state" + (parent.parent.activity.mainBoard ? ">=0" : "<0"));

			// The copy count on this board seeds the quantity editor.
			parent.parent.activity.showQuantityEdit(count);
			break;
		case 1:
			try {
				// Holds the state of the row on this board, negated, so a sideboard row (state<0)
				// gives a positive value.
				int negatedState = -parent.parent.activity.db.queryCount("select state  from groupcard where groupid="
						+ parent.parent.activity.groupId
						+ " and cpic='"
						+ escapeLiteral(parent.parent.activity.selectedCpic)
						+ "' and state" + (parent.parent.activity.mainBoard ? ">=0" : "<0"));
				int currentNumber = parent.parent.activity.db.queryCount("select number from groupcard where groupid="
						+ parent.parent.activity.groupId
						+ " and cpic='"
						+ escapeLiteral(parent.parent.activity.selectedCpic)
						+ "' and state" + (parent.parent.activity.mainBoard ? ">=0" : "<0"));
				// The copy count on the opposite board decides between flipping this row and
				// merging it into the row already there.
				int otherNumber = parent.parent.activity.db.queryCount("select number from groupcard where groupid="
						+ parent.parent.activity.groupId
						+ " and cpic='"
						+ escapeLiteral(parent.parent.activity.selectedCpic)
						+ "' and state" + (parent.parent.activity.mainBoard ? "<0" : ">=0"));
				// No row exists on the other board, so the row itself changes board by negating
				// its state.
				if (otherNumber == 0) {
					// cardinfo is rebuilt as a digit chosen from negatedState, followed by cpic
					// and groupId. For example, a sideboard row at state -1 gets the prefix 1 and
					// moves to state 1.
					parent.parent.activity.db
							.execute("update groupcard set state=-state ,cardinfo='"
									+ ((negatedState >= 0) ? "1"
											: "2")
									+ escapeLiteral(parent.parent.activity.selectedCpic) + parent.parent.activity.groupId
									+ "' where groupid="
									+ parent.parent.activity.groupId
									+ " and cpic='"
									+ escapeLiteral(parent.parent.activity.selectedCpic)
									+ "' and state" + (parent.parent.activity.mainBoard ? ">=0" : "<0"));
				} else {
					// currentNumber was read before this delete, so the merge below still has the
					// amount being moved.
					parent.parent.activity.db
							.execute("delete from groupcard where groupid="
									+ parent.parent.activity.groupId
									+ " and cpic='"
									+ escapeLiteral(parent.parent.activity.selectedCpic)
									+ "' and "
									+ ((parent.parent.activity.mainBoard) ? "state>=0"
											: "state<0"));
					// Adds the moved copies to the surviving row on the opposite board. For
					// example, 3 copies here and 2 there leave one row of 5.
					parent.parent.activity.db
							.execute("update groupcard set number=number+"
									+ currentNumber
									+ " where groupid="
									+ parent.parent.activity.groupId
									+ " and cpic='"
									+ escapeLiteral(parent.parent.activity.selectedCpic)
									+ "' and state"
									+ (!parent.parent.activity.mainBoard ? ">=0"
											: "<0"));
				}

				parent.parent.activity.refresh(
						false, true);

			} catch (Exception ex) {
				ex.printStackTrace();
				AppUtils.showToast(
						parent.parent.activity, "发生错误，请留言告知步骤");

			}
			break;
		case 2:
			final EditText inputNumber = new EditText(parent.parent.activity);
			inputNumber.setFocusable(true);
			inputNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
			// DigitsKeyListener(false, true) accepts digits and a decimal point, but no sign.
			inputNumber.setKeyListener(new DigitsKeyListener(false, true));
			int copies = parent.parent.activity.db.queryCount("select number from groupcard where groupid="
					+ parent.parent.activity.groupId
					+ " and cpic='"
					+ escapeLiteral(parent.parent.activity.selectedCpic)
					+ "' and state" + (parent.parent.activity.mainBoard ? ">=0" : "<0"));
			
			// With one copy or fewer there is nothing to split, so a toast points the user to the
			// move-all item. Its label is built the same way as in the menu.
			if (copies <= minimumExchangeQuanity) {
				String boardType = "加入主牌";
				if (parent.parent.activity.mainBoard)
					boardType = "加入备牌";

				AppUtils.showToast(
						parent.parent.activity, "数量过少，请使用"
								+ boardType + "(全部)功能。");
			} else {
				// The prefill leaves minimumExchangeQuanity copies behind. For example, 4 copies
				// propose moving 3.
				copies = copies -minimumExchangeQuanity;
				inputNumber.setText(String.valueOf(copies));
				AlertDialog exchangeDialog = new AlertDialog.Builder(new ContextThemeWrapper(parent.parent.activity,R.style.UserDialog))
						.setTitle("请输入交换的数量")
						.setMessage("如果已存在会累加数量").setView(inputNumber)
						.setPositiveButton("确定", new ExchangeQuantityConfirmListener(this,inputNumber))
						.setNegativeButton("取消", null).create();
				exchangeDialog.show();
				// When the field gains focus, the listener forces the soft keyboard on in this
				// dialog's window; selectAll lets a typed number replace the prefill.
				inputNumber.setOnFocusChangeListener(new SoftInputFocusListener(this,exchangeDialog));
				inputNumber.selectAll();
			}
			break;
		case 3:
			// Removes only this board's row; a row for the same card on the other board stays.
			parent.parent.activity.db
					.execute("delete from groupcard where groupid="
							+ parent.parent.activity.groupId
							+ " and cpic='"
							+ escapeLiteral(parent.parent.activity.selectedCpic)
							+ "' and "
							+ (parent.parent.activity.mainBoard ? "state>=0"
									: "state<0"));

			parent.parent.activity.refresh(false,
					true);
			break;
		case 4:
			parent.parent.activity.addCard();

			break;
		}

	}

	/**
	 * Doubles single quotes so the value stays inside a quoted SQL literal. String.valueOf turns
	 * null into the text null.
	 */
	private static String escapeLiteral(Object value) {
		return String.valueOf(value).replace("'", "''");
	}
}
