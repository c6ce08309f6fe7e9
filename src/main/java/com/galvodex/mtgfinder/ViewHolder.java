/*
 * Caches one list row's views, plus the shown item's name and image URL, so CardListAdapter can
 * fill a recycled row without looking its views up again.
 */
package com.galvodex.mtgfinder;

import android.widget.CheckBox;
import android.widget.TextView;

final class ViewHolder {

    CheckBox checkBox;
    TextView cardNoText;
    TextView finishText;
    TextView groupNameText;
    String  imageUrl;
    String cardName;
    final CardListAdapter adapter;

    ViewHolder(CardListAdapter adapter) {
        this.adapter = adapter;
    }

}
