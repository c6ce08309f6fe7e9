/*
 * Opens BackgroundActivity when the bound view is clicked, using the stored SetActivity as the
 * context that starts it.
 */
package com.galvodex.mtgfinder;

import android.content.Intent;
import android.view.View;

class BackgroundClickListener implements android.view.View.OnClickListener {
    final SetActivity activity;

    BackgroundClickListener(SetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, BackgroundActivity.class);
        activity.startActivity(intent);
    }
}
