/*
 * Reads the number typed in the mana dialog and stores it as the value tag on manaInput, then
 * opens dialog step 2. Empty input clears the limit instead.
 */
package com.galvodex.mtgfinder;

import android.content.DialogInterface;
import android.widget.EditText;
import com.galvodex.mtgfinder.tools.AppUtils;

class ManaValueDialogListener implements DialogInterface.OnClickListener {
    final SearchAct activity;
    private final EditText input;

    ManaValueDialogListener(SearchAct activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        String manvStr = input.getText().toString();
        int manv;

        if (AppUtils.isEmpty(manvStr)) {
            AppUtils.showToast(activity, "输入为空，表示清空了此限制。");
            activity.manaInput.setText("");
            // Resets the mode tag to 2, the same kind of row index that ManaModeClickListener
            // stores.
            activity.manaInput.setTag(R.id.tag_mana_mode, 2);
        } else {
            try {
                manv = Integer.parseInt(manvStr);
            } catch (NumberFormatException e) {
                manv = -1; // a decimal such as "2.5" or a too long number: refused like a negative one
            }
            // Only whole numbers of zero or more pass. For example, "-3" and "abc" both show the
            // error toast and leave both tags unchanged.
            if (manv < 0) {
                AppUtils.showToast(activity, "数目不正确");
            } else {
                activity.manaInput.setTag(R.id.tag_mana_value, manv);
                activity.hideKeyboard(input);
                activity.showManaDialog(2);
            }
        }
    }
}
