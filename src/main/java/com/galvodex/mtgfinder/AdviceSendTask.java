package com.galvodex.mtgfinder;

import android.os.Looper;
import android.os.Message;

import com.galvodex.mtgfinder.tools.AppConfig;
import com.galvodex.mtgfinder.tools.NetworkText;

class AdviceSendTask implements Runnable {
	final AdviceAct activity;
	public String dataParam;
	public String nameParam; 
	public String snParam; 
	public String contactParam; 
	public String path;

	AdviceSendTask(AdviceAct act) {
		activity= act; 
		dataParam="";
		nameParam="";
		snParam="";
		contactParam="";
		path="";
	}
	/**
	 * Sends feedback as one request to baseUrl with the fields appended in the order path,
	 * dataParam, nameParam, snParam, contactParam. It posts 0 on success and 1 on error.
	 */
	public void run() {
		Message msg= new Message();
		try {  
			Looper.prepare();
			NetworkText.fetchText(AppConfig.baseUrl+path+dataParam+nameParam+snParam+contactParam);
			msg.what= 0;					
			// The success message is held back one second after the fetch returns.
			Thread.sleep(1000);
			activity.handler.sendMessage(msg);
		} catch (Exception e) {
			msg.what= 1;
			activity.handler.sendMessage(msg);
			e.printStackTrace();
		}finally{
			Looper.myLooper().quit();
			Looper.loop(); 
		}		
	}
	
}
