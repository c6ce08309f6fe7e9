/*
 * Stores whether price lookup is on. Switching it on also shows a notice that prices float in real
 * time, are for reference only and need a network connection.
 */
package com.galvodex.mtgfinder;

import android.widget.CompoundButton;
import com.galvodex.mtgfinder.tools.AppUtils;

class PriceToggleListener implements CompoundButton.OnCheckedChangeListener {
    final SetActivity activity;

    PriceToggleListener(SetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.settings.setCanCheck(isChecked);
        if (isChecked) {
            AppUtils.showMessageDialog(activity, "注意","本价格为国际价格,(来源于：Tcgplay),实时浮动,仅供参考。需要联网,大约每次查询消耗0.3K流量。");
        }

    }
}
