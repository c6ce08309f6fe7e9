package com.galvodex.mtgfinder;

import android.content.DialogInterface;

import com.galvodex.mtgfinder.tools.AppUtils;

class SortDialogListener implements android.content.DialogInterface.OnClickListener {
    final PicsAct activity;

    SortDialogListener(PicsAct picsAct) {
        activity = picsAct;
    }

    /**
     * which 0 to 4 means no order, A, A desc, rairseq, rairseq desc. For 3 and 4 a missing rairseq
     * column brings up the upgrade message and keeps the previous order. Values above 4 keep
     * the previous orderClause. The dialog closes even on error.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        try {
            if (which == 3 || which == 4) {
                boolean columnExists = this.activity.dbHelper.hasTableWithSql("magicdata", "rairseq");
                if (!columnExists) {
                    AppUtils.showMessageDialog(this.activity, "请升级数据库", "请在牌库页面点击【操作】->【强制离线导入】,重新导入数据即可完成升级。");
                    dialogInterface.dismiss();
                    return;
                }
            }
            this.activity.orderIndex = which;
            switch (this.activity.orderIndex) {
                case 0:
                    this.activity.orderClause = "";
                    break;
                case 1:
                    this.activity.orderClause = " order by A ";
                    break;
                case 2:
                    this.activity.orderClause = " order by A desc";
                    break;
                case 3:
                    this.activity.orderClause = " order by rairseq";
                    break;
                case 4:
                    this.activity.orderClause = " order by rairseq desc";
                    break;
            }
            this.activity.cardAdapter.sortOrder = this.activity.orderClause;
            this.activity.cardAdapter.notifyDataSetChanged();
            this.activity.refresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialogInterface.dismiss();
    }
}
