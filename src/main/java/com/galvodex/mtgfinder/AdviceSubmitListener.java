/*
 * Sends user feedback when the submit view is clicked. It checks that the content field is not
 * empty, URL-encodes the typed content, name and contact as UTF-8, and sets them with the device
 * id on an AdviceSendTask run on a new thread. The typed name and contact are saved to the
 * activity's settings, and a progress dialog is shown on the activity after the thread starts.
 */
package com.galvodex.mtgfinder;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.EditText;

import com.galvodex.mtgfinder.tools.AppConfig;
import com.galvodex.mtgfinder.tools.AppUtils;

import java.net.URLEncoder;

class AdviceSubmitListener implements View.OnClickListener {
    final AdviceAct activity;
    private final EditText contentField;
    private final EditText nameField;
    private final EditText contactField;

    AdviceSubmitListener(AdviceAct adviceAct, EditText contentEditText, EditText nameEditText, EditText contactEditText) {
        activity = adviceAct;
        contentField = contentEditText;
        nameField = nameEditText;
        contactField = contactEditText;
    }

    @Override
    public void onClick(View view) {
        // Empty content stops here with a toast, so nothing is sent or saved.
        if (AppUtils.isEmpty(contentField.getText().toString())) {
            AppUtils.showToast(activity, "写点什么吧");
        } else {
            try {
                String name = URLEncoder.encode(nameField.getText().toString(), "utf-8");
                String contact = URLEncoder.encode(contactField.getText().toString(), "utf-8");
                // The device id goes in without URL encoding, unlike the three typed fields.
                String sn = AppConfig.deviceId;
                String data = URLEncoder.encode(contentField.getText().toString(), "utf-8");
                AdviceSendTask task = new AdviceSendTask(activity);
                // Every piece but contact ends with &, so the pieces read as one query string when
                // appended to path in this order, e.g.
                // base/advice.php?data=..&sn=..&name=..&contact=..
                task.path = "base/advice.php?";
                task.dataParam = "data=" + data + "&";
                task.snParam = "sn=" + sn + "&";
                task.nameParam = "name=" + name + "&";
                task.contactParam = "contact=" + contact;
                // The stored name and contact are the typed forms, shown again next time.
                activity.settings.setUserAdviceName(nameField.getText().toString());
                activity.settings.setUserAdviceContact(contactField.getText().toString());
                new Thread(task).start();
                // The dialog is stored in the activity's progressDialog field, replacing any
                // earlier reference there.
                activity.progressDialog = new ProgressDialog(activity);
                activity.progressDialog.setMessage("提交中..");
                activity.progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
