/*
 * Price lookup for PicsAct. It takes the activity's current English set and card names and fetches
 * the prices. When the unit setting is false, it converts them with the stored rate. It then posts
 * the result to activity.handler. Because the names may change while a request is out, the loop
 * repeats until the fetched names still match.
 */
package com.galvodex.mtgfinder;

import android.os.Message;

import com.galvodex.mtgfinder.filter.PriceInfo;
import com.galvodex.mtgfinder.tools.AppUtils;
import com.galvodex.mtgfinder.tools.PriceFetcher;

class PriceQueryTask implements Runnable {
	final PicsAct activity;

	PriceQueryTask(PicsAct act) {
		activity= act;
	}
	/**
	 * Runs off the UI thread and always posts one message with what 0. obj is the PriceInfo, or
	 * null on error or when the name is empty at the start.
	 */
	public void run() {
		// Starts as what 0 with obj null; an empty name at the start posts it unchanged.
		Message msg= new Message();
		try {
			String setName=activity.setEName;
			String name=activity.cardEName;
			// fetch again if the requested card changed while the price was loading
			while (!AppUtils.isEmpty(name)) {
				PriceInfo card = PriceFetcher.fetchPrice(setName,name);
				if (!activity.settings.getPriceUnit()) {
					if (card.lowPrice>0)
						card.lowPrice = (float)((int)(card.lowPrice*activity.settings.getUsdRate()*100)/100.0);
					if (card.midPrice>0)
						card.midPrice = (float)((int)(card.midPrice*activity.settings.getUsdRate()*100)/100.0);
					if (card.highPrice>0)
						card.highPrice = (float)((int)(card.highPrice*activity.settings.getUsdRate()*100)/100.0);
				}
				// Only a result for the card that is still current is posted. Otherwise the loop
				// fetches again with the new ids.
				if (setName.equals(activity.setEName) && name.equals(activity.cardEName) ){
					msg.what= 0;
					msg.obj= card;

					break;
				}else {
					setName=activity.setEName;
					name=activity.cardEName;
				}
			}

		} catch (Exception e) {
			msg.what= 0;
			msg.obj= null;
			e.printStackTrace();
		}
		activity.handler.sendMessage(msg);
	}
	
}
