/*
 * Shows the result of an advice submission on the UI thread. The activity's progress dialog is
 * dismissed if present, then what 0 shows a thank-you toast and what 1 shows a longer failure
 * toast.
 */
package com.galvodex.mtgfinder;

import android.os.Handler;
import android.os.Message;

import com.galvodex.mtgfinder.tools.AppUtils;

class AdviceHandler extends Handler {
	final AdviceAct activity;

	AdviceHandler(AdviceAct activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		// Messages with any other what value, or arriving while the thread is interrupted, are
		// ignored.
		if (!Thread.currentThread().isInterrupted())
			switch (msg.what) {
			case 0:
				if (this.activity.progressDialog != null) {
					this.activity.progressDialog.dismiss();
				}
				AppUtils.showToast(this.activity, "提交成功，感谢您的建议");
				break;
			case 1:
				if (this.activity.progressDialog != null) {
					this.activity.progressDialog.dismiss();
				}
				AppUtils.showToast(this.activity, 
						"提交失败，请检查网络，您也可以发送email至feedback@mail.example提交建议",
						true);
				break;
			}
	}
}
