/*
 * Fetches a card's prices for DetaiAct and sends them back in a Message to the activity's
 * uiHandler. It reads the activity's current English set name and card name and fetches with
 * PriceFetcher. When the unit setting is false, it converts by the stored rate. It then compares
 * the names again before sending. Those two activity fields are the shared state, since the screen
 * may change them while the fetch is out.
 */
package com.galvodex.mtgfinder;

import android.os.Message;

import com.galvodex.mtgfinder.filter.PriceInfo;
import com.galvodex.mtgfinder.tools.AppUtils;
import com.galvodex.mtgfinder.tools.PriceFetcher;

class DetailPriceRunnable implements Runnable {
	final DetaiAct activity;

	DetailPriceRunnable(DetaiAct a) {
		activity = a;
	}

	@Override
	public void run() {
		// Created before the try, so the catch can fill it and one send covers every path.
		Message msg = new Message();
		try {
			String intentSetName = activity.englishSetName;
			String intentCardName = activity.cardName;
			// Fetches again if the activity's set or card changed during the fetch, so an outdated
			// price is never delivered. An empty card name skips the loop and sends a null result.
			while (!AppUtils.isEmpty(intentCardName)) {
				PriceInfo priceInfo = PriceFetcher.fetchPrice(
						intentSetName, intentCardName);
				// Converts with the stored rate and truncates to 2 decimals rather than rounding.
				// Example: 1.239 × 6.5 = 8.0535, then 805, then 8.05. Values of 0 or below are
				// left unchanged.
				if (!activity.settings.getPriceUnit()) {
					if (priceInfo.lowPrice > 0)
						priceInfo.lowPrice = (float) (((int) (priceInfo.lowPrice
								* activity.settings.getUsdRate() * 100))
								/ (double) 100);
					if (priceInfo.midPrice > 0)
						priceInfo.midPrice = (float) (((int) (priceInfo.midPrice
								* activity.settings.getUsdRate() * 100))
								/ (double) 100);
					if (priceInfo.highPrice > 0)
						priceInfo.highPrice = (float) (((int) (priceInfo.highPrice
								* activity.settings.getUsdRate() * 100))
								/ (double) 100);
				}
				// Compares by text, so a field replaced by an equal string counts as unchanged. If
				// the card name was cleared mid-fetch, the next pass reads an empty name and
				// leaves the loop. The untouched message (what 0, obj null) is then sent.
				if (intentSetName.equals(activity.englishSetName)
						&& intentCardName.equals(activity.cardName)) {
					msg.what = 0;
					msg.obj = priceInfo;
					break;
				} else {
					intentSetName = activity.englishSetName;
					intentCardName = activity.cardName;
				}
			}
		} catch (Exception e) {
			msg.what = 0;
			msg.obj = null;
			e.printStackTrace();
		}
		// Exactly one message is sent on every path, and what is always 0. A null obj means
		// failure or no card name.
		activity.uiHandler.sendMessage(msg);
	}
}
