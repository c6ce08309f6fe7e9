/*
 * Handles the two items of an export dialog for the statistics chart: item 0 saves the chart as a
 * PNG, and item 1 saves it and opens a share chooser. Both branches render
 * owner.activity.chartView to a bitmap, then name the file with a yyyyMMddHHmmss timestamp. They
 * write the file under the directory from AppUtils.ensureAppDirectories plus export/. The dialog
 * is dismissed after any choice.
 */
package com.galvodex.mtgfinder;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.net.Uri;

import com.galvodex.mtgfinder.tools.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

// 包含了保存和分享两个导出功能
class ExportResultListener implements OnClickListener {

	final StatModeDialogRunnable owner;

	ExportResultListener(StatModeDialogRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is the index of the tapped dialog item, so the order of the dialog's entries must
		// match these cases.
		switch (which) {
		case 0:
			// The outer catch covers toBitmap and only logs; a failed save shows a toast. The dialog
			// is still dismissed afterwards.
			try {
				Bitmap bitmap = owner.activity.chartView.toBitmap();
				try {
					// 创建一个保存的文件
					Date date = new Date();
					SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
					String fileName = sdf.format(date)+".png";
					File file = new File(AppUtils.ensureAppDirectories(owner.activity.helper)
							+ "export/save" + fileName);
					FileOutputStream fos = new FileOutputStream(file);
					// 压缩为png
					bitmap.compress(CompressFormat.PNG, 100, fos);
					fos.close();
					AppUtils.showToast(owner.activity,
							"保存成功，位置:"+file.getAbsolutePath(), true);
					
				} catch (Exception e) {
					e.printStackTrace();
					AppUtils.showToast(owner.activity, "保存失败");
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1:
			try {
				Bitmap bitmap = owner.activity.chartView.toBitmap();
				try {
					// 创建一个保存的文件
					Date date = new Date();
					SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
					String fileName = "share" + sdf.format(date) + ".png";
					File file = new File(AppUtils.ensureAppDirectories(owner.activity.helper)
							+ "export/" + fileName);
					FileOutputStream fos = new FileOutputStream(file);
					// 压缩为png
					bitmap.compress(CompressFormat.PNG, 100, fos);
					fos.close();
					
					// 分享过程
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_SEND);
					// The stream is a file Uri for the PNG just written, and the subject, text and
					// chooser title all repeat the chart's title text.
					intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
					intent.setType("image/png");
					intent.putExtra(Intent.EXTRA_SUBJECT, "统计信息 "
							+ owner.activity.titleView.getText());
					intent.putExtra(Intent.EXTRA_TEXT, "统计信息 "
							+ owner.activity.titleView.getText());
					owner.activity.startActivity(Intent.createChooser(
							intent, "统计信息 " + owner.activity.titleView.getText()));
					
				} catch (Exception ex) {
					// A failed share only logs, with no toast, unlike a failed save.
					ex.printStackTrace();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}

		dialog.dismiss();
	}
}
