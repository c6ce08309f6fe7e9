/*
 * Startup work meant to run on a background thread: it records the device id, resolves server
 * URLs, fetches state and import settings, checks for a newer app version or announcement, and
 * updates the exchange rate. Results go to AppConfig statics and AppSettings, and prompts go to
 * the activity's loadHandler as what 2 for an update or what 1 for an announcement, the codes
 * AnnouncementHandler turns into dialogs. If any fetch or parse fails, the saved state content and
 * import URL are restored from AppSettings. It ends in Looper.loop, so the thread stays alive
 * processing messages.
 */
package com.galvodex.mtgfinder;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.galvodex.mtgfinder.tools.AppConfig;
import com.galvodex.mtgfinder.tools.AppSettings;
import com.galvodex.mtgfinder.tools.NetworkText;
import com.galvodex.mtgfinder.tools.PriceFetcher;

class InitializationTask implements Runnable {

	final BaseAct activity;
	public String statusText = "";
	public String detailText = "";
	InitializationTask(BaseAct activity){
		this.activity=activity;
	}
	@Override
	public void run() {
    	AppSettings settings = new AppSettings(this.activity);
        
        try {     
        	// Reading the device id can throw, for example without the phone-state permission; the
        	// failure is only printed and startup goes on.
        	TelephonyManager tm = (TelephonyManager)  activity.getWindow().getContext().getSystemService(Context.TELEPHONY_SERVICE);
            BaseAct.imei = tm.getDeviceId();
            AppConfig.deviceId = BaseAct.imei;
            Log.i("imei",BaseAct.imei);
        } catch (Exception ex) {
                ex.printStackTrace();
        }
        try{	    	
        	// Gives this thread a Looper, which the Looper.loop call at the end requires.
        	Looper.prepare();
			if (!AppConfig.debugMode) {
				AppConfig.baseUrl = "http://"
						+ NetworkText.fetchText(AppConfig.motooUrl) + "/mf/";						
				AppConfig.mirrorUrl = "http://"
						+ NetworkText.fetchText(AppConfig.mtgUrl) + "/mtg/";
			}
			AppConfig.stateContent = NetworkText.fetchText(AppConfig.getStateUrl());
			AppConfig.importUrl = NetworkText.fetchText(AppConfig.getImportUrl());
			settings.setStateContent(AppConfig.stateContent);
			settings.setImportUrl(AppConfig.importUrl);
			String stateVersionText = NetworkText.fetchText(AppConfig.getShortVersionUrl()).trim();
			String newStateContent = NetworkText.fetchText(AppConfig.getShortStateUrl());
			// Versions compare as floats, e.g. remote 1.3 beats installed 1.25, while a version
			// string of 1.10 parses as 1.1.
			Float version = Float.parseFloat(NetworkText.fetchText(AppConfig.getVersionUrl()).trim());
			String newContent = NetworkText.fetchText(AppConfig.getVersionInfoUrl());
			int stateVersion = Integer.parseInt(stateVersionText);
			PackageManager pm = activity.getPackageManager();
            PackageInfo pInfo = pm.getPackageInfo(activity.getPackageName(), 0);
            Float currentVersion = Float.parseFloat(pInfo.versionName.trim());
			if(version > currentVersion){
				Message updateMsg = new Message();
	    		updateMsg.what = 2;
	    		updateMsg.obj = newContent.trim();
	    		activity.loadHandler.sendMessage(updateMsg);
			}else if(settings.getStateVersion() < stateVersion){
				settings.setStateVersion(stateVersion);
				Message updateMsg = new Message();
				updateMsg.what = 1;
				updateMsg.obj = newStateContent;
				activity.loadHandler.sendMessage(updateMsg);
			}	
			Log.d("inifinish", "");
        }
        catch (Exception ex) {     		
        	ex.printStackTrace();
        	try{
        		AppConfig.stateContent = settings.getStateContent();
        		AppConfig.importUrl = settings.getImportUrl();
        	}catch (Exception e) {
        		e.printStackTrace();
        	}
        }        
        try {	        	
        	PriceFetcher.updateExchangeRate(activity);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
        	Looper.loop();
        }
		
	}

}
