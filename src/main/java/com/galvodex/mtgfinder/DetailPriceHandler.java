/*
 * Writes a fetched price result into DetaiAct's price view as one line of low, average and high
 * prices. The currency sign is $ when the price-unit setting is true and ￥ otherwise. The colour
 * setting chooses between HTML font colours and plain text. A null payload shows an error text
 * instead of prices.
 */
package com.galvodex.mtgfinder;

import android.os.Handler;
import android.os.Message;
import android.text.Html;

import com.galvodex.mtgfinder.filter.PriceInfo;
import com.galvodex.mtgfinder.tools.AppUtils;

class DetailPriceHandler extends Handler {

	final DetaiAct activity;

	DetailPriceHandler(DetaiAct activity) {
		// The no-argument Handler binds to the Looper of the constructing thread, and messages are
		// handled there. It must therefore be built on the UI thread for setText to be allowed.
		super();
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// An interrupted thread skips the whole message, so loading is left unchanged.
		if (!Thread.currentThread().isInterrupted()) {
			// loading is cleared for every message code, not only 0.
			activity.loading = false;
			switch (msg.what)
			{
				case 0:
					// An empty card name skips the update, and the view keeps whatever text it
					// held.
					if(!AppUtils.isEmpty(activity.cardName)){
					    // A null payload means the fetch failed, and the error text replaces any
					    // shown price.
					    if(msg.obj == null){
					        activity.priceView.setText("出错,请检查网络,仍然错误请留言告知");
					        break;
					    }
					    PriceInfo priceInfo = (PriceInfo)msg.obj;
                        String unit = "￥";
                        if(activity.settings.getPriceUnit()){
                            unit = "$";
                        }

					    // -1 marks a missing price
					    String htmlText = "最低:" + ((priceInfo.lowPrice == -1) ? " - " : unit + "<font color='#990099'>" + priceInfo.lowPrice + "</font>")
					    + " 平均:" + ((priceInfo.midPrice == -1) ? " - " : unit + "<font color='#3333FF'>" + priceInfo.midPrice + "</font>")
					    + " 最高:" + ((priceInfo.highPrice == -1) ? " - " : unit + "<font color='#009900'>" + priceInfo.highPrice + "</font>");
					    
					    Boolean colored = activity.settings.getPriceColor();
					    // The plain variant still goes through Html.fromHtml, so both paths share
					    // one setText call.
					    if (!colored) {
	                        // With low 3.5, no average (-1) and high 8.0 in yuan, the text reads
	                        // 最低:￥3.5 平均: - 最高:￥8.0.
	                        htmlText = "最低:" + ((priceInfo.lowPrice == -1) ? " - " : unit + priceInfo.lowPrice)
	                        + " 平均:" + ((priceInfo.midPrice == -1) ? " - " : unit + priceInfo.midPrice)
	                        + " 最高:" + ((priceInfo.highPrice == -1) ? " - " : unit + priceInfo.highPrice);
	                    }	
                        activity.priceView.setText(Html.fromHtml(htmlText));
					}
					
				default:
			}
		}
	}
	
};
