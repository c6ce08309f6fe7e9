/*
 * Receives a chosen file's path and name in a Bundle and loads the file as UTF-8 text into the
 * import screen's input box. The file is refused when it does not exist or when available()
 * reports more than 200 KB (204800 bytes). The text becomes both the field's content and its tag,
 * and the file name without its extension is then passed to stripNumberPrefix. Each failure shows
 * a toast and returns before the input box is touched.
 */
package com.galvodex.mtgfinder;

import android.os.Bundle;

import com.galvodex.mtgfinder.tools.AppUtils;
import com.galvodex.mtgfinder.tools.BundleCallback;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

class FileLoadCallback implements BundleCallback {

	final ImportAct activity;
	
	FileLoadCallback(ImportAct activity) {
		this.activity = activity;
	}
	
	@Override
	public void onRestore(Bundle extras) {
		String tempPath=extras.getString("path");
		String tempName=extras.getString("name");
		if (!AppUtils.isEmpty(tempPath)) {

			
				File dFile = new File(tempPath);
				if (!dFile.exists()) {
					AppUtils.showToast(activity, "无法打开，请检查权限和大小");
				} else {
					try {
						FileInputStream fins = new FileInputStream(dFile);

						// available() serves as the file size here; a larger file is closed and
						// rejected before anything is read.
						if (fins.available() > 200 * 1024) {
							AppUtils.showToast(activity,
									"文件过大，请检查是否为文本文件。");

							fins.close();
							return;
						}

						InputStreamReader reader;
						try {
							reader = new InputStreamReader(fins, "utf-8");
						} catch (UnsupportedEncodingException ex) {
							ex.printStackTrace();
							AppUtils.showToast(activity, "编码格式不支持，请检查是否为文本文件。");
							return;
						}
						BufferedReader buffer = new BufferedReader(reader);
						String line, allText = "";
						try {
							while (true) {
								line = buffer.readLine();
								if (line == null)
									break;
								// Lines are rejoined with CRLF, so every line, including the last,
								// ends with CRLF whatever the file used.
								allText += line + "\r\n";
							}
							reader.close();
							fins.close();
						} catch (IOException e) {
							e.printStackTrace();
							AppUtils.showToast(activity, "读取错误，请检查权限");
							try {
								reader.close();
							} catch (IOException e2) {
								e2.printStackTrace();

							}
							return;
						}

						activity.inputText.setText(allText);
						activity.inputText.setTag(allText);

						activity.stripNumberPrefix(AppUtils.stripExtension(tempName));

					} catch (FileNotFoundException e) {
						e.printStackTrace();
						AppUtils.showToast(activity,"发生错误，请检查权限和大小");
					} catch (IOException e) {
						AppUtils.showToast(activity, "错误，请检查权限和大小");
						e.printStackTrace();
					}
				}
			
		}
	}
}
