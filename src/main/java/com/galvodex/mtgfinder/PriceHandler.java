/*
 * A Handler bound to the looper of the thread that creates it, which turns messages into updates
 * on the PicsAct screen. Message what 0 carries a price query result and writes the low, average
 * and high prices into the activity's priceInfo view. Message what 100 opens the card menu.
 */
package com.galvodex.mtgfinder;

import android.os.Handler;
import android.os.Message;
import android.text.Html;

import com.galvodex.mtgfinder.filter.PriceInfo;
import com.galvodex.mtgfinder.tools.AppUtils;

class PriceHandler extends Handler {
    final PicsAct activity;
    PriceHandler(PicsAct picsAct) {
        super();
        activity = picsAct;
    }

    @Override
    public void handleMessage(Message message) {
        // queryRunning is cleared for every message, including unknown what values.
        if (!Thread.currentThread().isInterrupted()) {
            activity.queryRunning = false;
            switch (message.what) {
                // what 0 carries a PriceInfo in obj, or null on failure, which shows the error
                // text. The result is dropped if cardEName is empty.
                case 0:
                    if (!AppUtils.isEmpty(activity.cardEName)) {
                        if (message.obj == null) {
                            activity.priceInfo.setText("出错,请检查网络,仍然错误请留言告知");
                            return;
                        }
                        String currency;
                        PriceInfo info = (PriceInfo) message.obj;
                        currency = "￥";
                        // getPriceUnit true switches the symbol from ¥ to $. Only the symbol
                        // changes, and the numbers are shown as given.
                        if (activity.settings.getPriceUnit()) {
                            currency = "$";
                        }
                        // -1 marks a price that is not available
                        String strLow = currency + "<font color='#FFE6E6'>" + info.lowPrice + "</font>";
                        String strMid = currency + "<font color='#E6F4FF'>" + info.midPrice + "</font>";
                        String strHi = currency + "<font color='#D9FCD1'>" + info.highPrice + "</font>";
                        // Example: low 1.5, mid -1 and high 3.0 with ¥ give 最低:¥1.5 平均: - 最高:¥3.0,
                        // each shown number in its own colour.
                        String priceText = "最低:" + (info.lowPrice == -1.0F ? " - " : strLow) +
                                " 平均:" + (info.midPrice == -1.0F ? " - " : strMid ) +
                                " 最高:" + (info.highPrice == -1.0F ? " - " : strHi);
                        // When getPriceColor is false, the text is rebuilt without the font tags.
                        // When it is true, the coloured version built above is kept. Html.fromHtml
                        // handles both.
                        boolean hosNightTheme = activity.settings.getPriceColor().booleanValue();
                        if (!hosNightTheme) {
                            priceText = "最低:" +
                                    (info.lowPrice == -1.0F ? " - " : currency + info.lowPrice ) +
                                    " 平均:" +
                                    (info.midPrice == -1.0F ? " - " : currency + info.midPrice) +
                                    " 最高:" +
                                    (info.highPrice == -1.0F ? " - " : currency + info.highPrice );
                        }
                        activity.priceInfo.setText(Html.fromHtml(priceText));
                        return;
                    }
                    return;
                // Lets other code ask for the card menu on this handler's thread.
                case 100:
                    activity.showCardMenu();
                    return;
                default:
                    return;
            }
        }
    }
}
