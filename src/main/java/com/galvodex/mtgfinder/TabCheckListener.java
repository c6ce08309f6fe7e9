/*
 * Keeps the tab host in step with the radio-button bar by switching tabs by tag; the tags used
 * here must match the ones registered on tabHost.
 */
package com.galvodex.mtgfinder;

import android.util.Log;
import android.widget.RadioGroup;

class TabCheckListener implements RadioGroup.OnCheckedChangeListener{

	final BaseAct activity;
	
	TabCheckListener(BaseAct activity){
			this.activity=activity;
	}
	
	//处理RadioButton的按钮事件
	@Override
	public void onCheckedChanged(RadioGroup group, int checkId) {

		//根据按钮的ID刷新Tabhost的内容
		switch (checkId) {
			case R.id.radio_button0: //首页
				activity.tabHost.setCurrentTabByTag("首页");
				break;
			case R.id.radio_button1: //信息
				activity.tabHost.setCurrentTabByTag("信息");
				break;
			case R.id.radio_button2: //组牌
				activity.tabHost.setCurrentTabByTag("组牌");
				break;
			case R.id.radio_button6:
				activity.tabHost.setCurrentTabByTag("库");
				break;
			case R.id.radio_button3:
				activity.tabHost.setCurrentTabByTag("大厅");
				break;
			// This button only logs and switches no tab; ids not listed are ignored.
			case R.id.radio_button4: //更多
				Log.e("more", "more");
				break;
		}
	}

	
}
