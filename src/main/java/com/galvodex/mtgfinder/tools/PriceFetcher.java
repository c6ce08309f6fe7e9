/*
 * Looks up card prices and the dollar exchange rate over HTTP through NetworkText.fetchText.
 * fetchPrice maps the set name through normalizeSetName, whose static table is filled on first
 * use, then cuts the low, average and high figures out of the reply text. updateExchangeRate
 * stores a parsed quote through AppSettings.
 */
package com.galvodex.mtgfinder.tools;

import android.content.Context;
import android.util.Log;

import java.net.URLEncoder;
import java.util.HashMap;

import com.galvodex.mtgfinder.filter.PriceInfo;

public class PriceFetcher {
    public static HashMap setNames = new HashMap();

    /**
     * Returns null when AppUtils.isEmpty reports either name as empty, or when the request or
     * parsing fails. A reply containing "<products />" gives a PriceInfo of three -1 values.
     */
    public static PriceInfo fetchPrice(String inputSetName, String inputCardName) {

        PriceInfo returnValue = null;
        if (AppUtils.isEmpty(inputSetName) || AppUtils.isEmpty(inputCardName)) {
            return returnValue;
        }

        String cardName = inputCardName.replace("Æ", "ae");
        String setName = inputSetName;

        String REQUEST_STUB = "http://partner.tcgplayer.com/x3/phl.asmx/p?pk=PARTNER_KEY";
        String requestURL = REQUEST_STUB +
                "&s=" + URLEncoder.encode(normalizeSetName(setName)) +
                "&p=" + URLEncoder.encode(cardName.trim());

        Log.e("price", setName + " " + cardName + " " + requestURL);
        try {

            String text = NetworkText.fetchText(requestURL);
            text = text.trim();

            if (text.indexOf("<products />") >= 0) {
                returnValue = new PriceInfo(-1.0f, -1.0f, -1.0f);
            } else {
                // Each figure is the text between its opening tag and the first "</" followed by
                // that tag's initial letter; for "<lowprice>1.25</lowprice>" that gives "1.25".
                String lowPrice = text.substring(text.indexOf("<lowprice>") + "<lowprice>".length(), text.indexOf("</l"));
                String avgPrice = text.substring(text.indexOf("<avgprice>") + "<avgprice>".length(), text.indexOf("</a"));
                String hiPrice = text.substring(text.indexOf("<hiprice>") + "<hiprice>".length(), text.indexOf("</h"));

                returnValue = new PriceInfo(Float.parseFloat(lowPrice), Float.parseFloat(avgPrice), Float.parseFloat(hiPrice));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return returnValue;
    }

    public static void updateExchangeRate(Context ctx) {

        AppSettings settings = new AppSettings(ctx);

        String requestURL = "http://download.finance.yahoo.com/d/quotes.html?s=USDCNY=X&f=sl1d1t1ba&e=.html";
        try {
            String text = NetworkText.fetchText(requestURL);
            text = text.trim();

            // Takes the text between the first and second commas of the reply; for a line like
            // "USDCNY=X",6.12,... that is "6.12".
            String priceString = text.substring(text.indexOf(",") + 1);
            priceString = priceString.substring(0, priceString.indexOf(","));

            settings.setUsdRate(Float.parseFloat(priceString));
        } catch (Exception e) {
            settings.getUsdRate();
            e.printStackTrace();
        }
    }

    /**
     * Fills setNames on the first call, then swaps a listed set name for the form sent in the
     * price request, e.g. "Tenth Edition" becomes "10th Edition"; unlisted names come back
     * trimmed.
     */
    public static String normalizeSetName(String inputSetName) {

        String returnValue = inputSetName.trim();
        if (setNames.isEmpty()) {
            setNames.put("Magic 2014 Core Set", "Magic 2014 (M14)");
            setNames.put("Magic 2013", "Magic 2013 (M13)");
            setNames.put("Magic 2012", "Magic 2012 (M12)");
            setNames.put("Magic 2011", "Magic 2011 (M11)");
            setNames.put("Magic 2010", "Magic 2010 (M10)");
            setNames.put("Tenth Edition", "10th Edition");
            setNames.put("Ninth Edition", "9th Edition");
            setNames.put("Eighth Edition", "8th Edition");
            setNames.put("Seventh Edition","7th Edition");
            setNames.put("Time Spiral Timeshifted","Timeshifted");
            setNames.put("Ravnica: City of Guilds","Ravnica");
        }

        if (setNames.containsKey(inputSetName.trim())) {
            returnValue = (String) setNames.get(inputSetName.trim());
        }

        return returnValue;
    }


}
