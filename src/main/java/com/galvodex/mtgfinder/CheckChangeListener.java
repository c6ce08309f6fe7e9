/*
 * Writes a checkbox's new state into the adapter's item list. It finds the item from the position
 * string that CardListAdapter.getView stored in the checkbox tag.
 */
package com.galvodex.mtgfinder;

import android.util.Log;
import android.widget.CompoundButton;

class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final CardListAdapter adapter;

    CheckChangeListener(CardListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        String position = String.valueOf(compoundButton.getTag());
        Log.d("check", String.valueOf(isChecked));
        ((CardItem) this.adapter.items.get(Integer.parseInt(position))).setChecked(Boolean.valueOf(isChecked));
    }
}
