/*
 * Switches StatActivity to the chart picked in the dialog. It sets the title, maps the row to a
 * StatMode, drops the old chart and calls loadChart. Any exception is only printed, and the dialog
 * is dismissed either way.
 */
package com.galvodex.mtgfinder;

import android.content.DialogInterface;

class StatModeChoiceListener implements DialogInterface.OnClickListener {
    final StatActivity activity;

    StatModeChoiceListener(StatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // chartTitles is read before the switch, so a row beyond it throws here and leaves
            // chartMode and the current chart unchanged.
            activity.titleView.setText(activity.chartTitles[which]);
            switch (which) {
                case 0:
                    activity.chartMode = StatMode.Cost;
                    break;
                case 1:
                    activity.chartMode = StatMode.Color;
                    break;
                case 2:
                    activity.chartMode = StatMode.Type;
                    break;
                case 3:
                    activity.chartMode = StatMode.Rairly;
                    break;
                case 4:
                    activity.chartMode = StatMode.Land;
                    break;
                // Rows above 4 fall back to the cost chart.
                default:
                    activity.chartMode = StatMode.Cost;
                    break;
            }
            // The old chart views are removed and chartView is set to null before loadChart runs
            // for the new mode.
            activity.chartContainer.removeAllViews();
            activity.chartView = null;
            activity.loadChart();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        dialog.dismiss();
    }
}
