/*
 * Checks the registration form in order: email format, email length, password length, username
 * length, then that both passwords agree. It stops at the first failure with a toast and focus on
 * that field. When all checks pass, it takes the password's MD5 hex from AppUtils.md5Hex and shows
 * it in a toast.
 */
package com.galvodex.mtgfinder;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.galvodex.mtgfinder.tools.AppConfig;
import com.galvodex.mtgfinder.tools.AppUtils;

public class RegActivity extends Activity {

	/**
	 * Only FLAG_FULLSCREEN changes; called before super.onCreate so the saved preference applies
	 * from the start.
	 */
	private void setFullscreen(boolean fullscreen) {
		WindowManager.LayoutParams attrs = getWindow().getAttributes();
		if (fullscreen) {
			attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		} else {
			attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		getWindow().setAttributes(attrs);
	}
	
	public void newUserReg(View v) {
		EditText regEmail = (EditText) findViewById(R.id.reg_email);
		EditText regUsername = (EditText) findViewById(R.id.reg_username);
		EditText regPwd = (EditText) findViewById(R.id.reg_pwd);
		EditText regPwd2 = (EditText) findViewById(R.id.reg_pwd2);

		String email = regEmail.getText().toString().trim();// 4 30
		String username = regUsername.getText().toString().trim();// 4 20
		// Not trimmed, so spaces count toward the length and must match exactly in the
		// confirmation.
		String pwd = regPwd.getText().toString();// 4 20
		String pwd2 = regPwd2.getText().toString();// 4 20

		if (!AppUtils.isValidEmail(email)) {
			AppUtils.showToast(RegActivity.this, "Email不合法，请检查");
			regEmail.requestFocus();
			return;
		}

		// Bounds are inclusive: 4 to 30 characters, so a 31-character address fails even with a
		// valid format.
		if (email.length() < 4 || email.length() > 30) {
			AppUtils.showToast(RegActivity.this, "Email长度不合法，请检查");
			regEmail.requestFocus();
			return;
		}

		if (pwd.length() < 4 || pwd.length() > 20) {
			AppUtils.showToast(RegActivity.this, "密码长度不合法，请检查");
			regPwd.requestFocus();
			return;
		}
		// username
		if (username.length() < 4 || username.length() > 20) {
			AppUtils.showToast(RegActivity.this, "用户名长度不合法，请检查");
			regUsername.requestFocus();
			return;
		}

		// Checked last, so a short or long password reports its length before any mismatch.
		if (!pwd.equals(pwd2)) {
			AppUtils.showToast(RegActivity.this, "密码和确认密码不一致，请检查");
			regPwd2.requestFocus();
			return;
		}

		String pwdMD5 = AppUtils.md5Hex(pwd);
		// An empty digest is treated as a failure and stops the registration.
		if (AppUtils.isEmpty(pwdMD5)) {
			AppUtils.showToast(RegActivity.this, "发生错误，请检查手机权限。");
			return;
		}
		AppUtils.showToast(RegActivity.this, pwdMD5);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setFullscreen(AppConfig.fullScreen);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reg);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_reg, menu);
		return true;
	}

}
