/*
 * Runs when the partial-move dialog is confirmed. It reads the selected card's copy counts on the
 * current board and on the opposite board, then checks the entered number. It then lowers the
 * current row and either raises the opposite row or inserts a new row built from the current row's
 * epic and path. Activity state is reached through the parent chain set up by
 * CardActionDialogListener.
 */
package com.galvodex.mtgfinder;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.EditText;

import com.galvodex.mtgfinder.tools.AppUtils;

/**
 * Confirms a partial move. moveCount copies go from the current board to the other one, either
 * merged into an existing row there or written as a new row.
 */
class ExchangeQuantityConfirmListener implements DialogInterface.OnClickListener {

	final CardActionDialogListener parent;

	private final EditText inputNumber;
	
	ExchangeQuantityConfirmListener(CardActionDialogListener adapter,EditText input) {
		parent = adapter;
		inputNumber = input;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			int moveCount, remaining, currentCount, otherCount;
			// The key listener allows a decimal point, so text such as 2.5, or an empty field,
			// makes parseInt throw and ends in the error toast below.
			moveCount = Integer.parseInt(inputNumber.getText().toString());
			currentCount = parent.parent.parent.activity.db
					.queryCount("select number from groupcard where groupid="
							+ parent.parent.parent.activity.groupId
							+ " and cpic='"
							+ escapeLiteral(parent.parent.parent.activity.selectedCpic)
							+ "' and state"
							+ (parent.parent.parent.activity.mainBoard ? ">=0"
									: "<0"));
			otherCount = parent.parent.parent.activity.db
					.queryCount("select number from groupcard where groupid="
							+ parent.parent.parent.activity.groupId
							+ " and cpic='"
							+ escapeLiteral(parent.parent.parent.activity.selectedCpic)
							+ "' and state"
							+ (!parent.parent.parent.activity.mainBoard ? ">=0"
									: "<0"));
			// Valid entries run from 0 to 120 and must be below the current count, so at least one
			// copy stays. With 4 copies, only 0 to 3 pass.
			if (moveCount < 0 || moveCount > 120 || moveCount >= currentCount) {
				AppUtils.showToast(
						parent.parent.parent.activity, "数目大于等于原来数量或数字非法");
			} else {
				// For example, 4 copies with 3 moved leave 1.
				remaining = currentCount - moveCount;
				parent.parent.parent.activity.db
						.execute("update groupcard set number="
								+ remaining
								+ " where groupid="
								+ parent.parent.parent.activity.groupId
								+ " and cpic='"
								+ escapeLiteral(parent.parent.parent.activity.selectedCpic)
								+ "' and state"
								+ (parent.parent.parent.activity.mainBoard ? ">=0"
										: "<0"));

				Log.i("oldnumbe2", otherCount + "");

				// otherCount was read before any write, so 2 copies there plus 3 moved are written
				// as 5.
				if (otherCount > 0) {
					parent.parent.parent.activity.db
							.execute("update groupcard set number="
									+ (otherCount + moveCount)
									+ " where groupid="
									+ parent.parent.parent.activity.groupId
									+ " and cpic='"
									+ escapeLiteral(parent.parent.parent.activity.selectedCpic)
									+ "' and state"
									+ (!parent.parent.parent.activity.mainBoard ? ">=0"
											: "<0"));
				} else {
					// The current row still exists here because remaining is at least 1, so its
					// epic and path can be copied.
					String selectedEpic = parent.parent.parent.activity.db
							.queryString("select epic from groupcard  where groupid="
									+ parent.parent.parent.activity.groupId
									+ " and cpic='"
									+ escapeLiteral(parent.parent.parent.activity.selectedCpic)
									+ "' and state"
									+ ((parent.parent.parent.activity.mainBoard) ? ">=0"
											: "<0"));
					String selectedPath = parent.parent.parent.activity.db
							.queryString("select path from groupcard  where groupid="
									+ parent.parent.parent.activity.groupId
									+ " and cpic='"
									+ escapeLiteral(parent.parent.parent.activity.selectedCpic)
									+ "' and state"
									+ ((parent.parent.parent.activity.mainBoard) ? ">=0"
											: "<0"));
					// Values are filled in the order state, count, path, group id, cpic, epic and
					// cardinfo. State 1 puts the new row on the main board and -1 on the
					// sideboard. cardinfo is the matching prefix 1 or 2 followed by cpic and
					// groupId.
					String sql = "replace into groupcard values( %s,%s,'%s',%s,'%s','%s','%s')";
					sql = String.format(sql, (!parent.parent.parent.activity.mainBoard ? "1"
							: "-1"), String.valueOf(moveCount), escapeLiteral(selectedPath),
							String.valueOf(parent.parent.parent.activity.groupId),
							escapeLiteral(parent.parent.parent.activity.selectedCpic), escapeLiteral(selectedEpic), (!parent.parent.parent.activity.mainBoard ? "1"
									: "2")
									+ escapeLiteral(parent.parent.parent.activity.selectedCpic)	+
									String.valueOf(parent.parent.parent.activity.groupId));

					parent.parent.parent.activity.db.execute(sql);
				}

				parent.parent.parent.activity.refresh(false,
						(otherCount > 0 ? false : true));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			AppUtils.showToast(
					parent.parent.parent.activity, "出错了，请留言告知步骤");
		}
	}

	/**
	 * Doubles single quotes so the value stays inside a quoted SQL literal.
	 */
	private static String escapeLiteral(Object value) {
		return String.valueOf(value).replace("'", "''");
	}
}
