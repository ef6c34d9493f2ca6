/*
 * Checks the typed account and password, then either posts a "login" request or starts RegNewStep2
 * for a result, with the account passed as the phone number. The login reply comes back through
 * the handler to showResult: a reply that isn't JSON, or has a retFlag other than 1, gives a
 * toast, and a success passes userId, realName and userPic to signedIn. A registration that
 * returns 1 reads the new member from ClientPersionInfo and goes through signedIn as well.
 * signedIn stores the user in Info and brings up ViewMyAppList.
 */
package cn.cyrenia.ckj10888946.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import cn.cyrenia.ckj10888946.HQCHApplication;
import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.vertify.activity.persion.RegNewStep2;
import cn.cyrenia.vertify.base.ClientPersionInfo;
import cn.cyrenia.vertify.network.request.WebServicePool;

/**
 * 登录: signs the previewer's user in with the CMS service that lists the apps, or registers the
 * typed account (RegNewStep2) and goes on as signed in.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * This is the request code that onActivityResult checks.
	 */
	private static final int REQUEST_REGISTER = 1;

	private EditText accountEdit;
	private EditText passwordEdit;
	/**
	 * Every message is taken as the login reply, whatever its code, because login is the only
	 * request this screen sends.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			showResult(msg.getData().getString("soresult"));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		((TextView) findViewById(R.id.tv_title)).setText("登录");
		accountEdit = (EditText) findViewById(R.id.login_et_account);
		passwordEdit = (EditText) findViewById(R.id.login_et_password);
		Button loginButton = (Button) findViewById(R.id.login_btn_login);
		loginButton.setOnClickListener(this);
		findViewById(R.id.login_btn_reg).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The account is trimmed but the password isn't, so spaces in the password are kept and
		// sent.
		String account = accountEdit.getText().toString().trim();
		String password = passwordEdit.getText().toString();
		// Both checks run before the two buttons are told apart, so registration also needs an
		// account and a password.
		if (StringUtil.isNull(account)) {
			initToast("请输入账号", Toast.LENGTH_SHORT);
			return;
		}
		if (StringUtil.isNull(password)) {
			initToast("请输入密码", Toast.LENGTH_SHORT);
			return;
		}
		if (v.getId() == R.id.login_btn_reg) {
			startActivityForResult(new Intent(this, RegNewStep2.class).putExtra("phone", account)
					.putExtra("password", password).putExtra("email", ""), REQUEST_REGISTER);
			return;
		}
		Map<String, Object> map = new HashMap<>();
		map.put("userName", account);
		map.put("password", password);
		// The host is IP_CMS when the opened app is independent and the update host otherwise,
		// always followed by "/v2.0/software.ws".
		WebServicePool pool = new WebServicePool(1, handler, "json", PublicUtil.map2Json(map), "http://ws.cms.example",
				(HQCHApplication.isIndependent ? HQCHApplication.IP_CMS
						: HQCHApplication.IP_CYRENIA_UPDATE) + "/v2.0/software.ws", "login");
		pool.doRequest(pool);
	}

	private void showResult(String result) {
		JSONObject reply;
		try {
			reply = new JSONObject(result);
		} catch (Exception e) {
			// A reply that can't be parsed as a JSON object gets the generic login-failed message.
			initToast(R.string.login_failed, Toast.LENGTH_SHORT);
			return;
		}
		if (reply.optInt("retFlag") != 1) {
			// The server's retMsg is shown when the reply has one, and login_failed otherwise.
			initToast(reply.optString("retMsg", getString(R.string.login_failed)), Toast.LENGTH_SHORT);
			return;
		}
		signedIn(reply.optString("userId"), reply.optString("realName"), reply.optString("userPic"));
	}

	/** A member registered (RegNewStep2 answers 1) goes on as one signed in. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_REGISTER && resultCode == 1) {
			ClientPersionInfo member = new ClientPersionInfo(this);
			signedIn(member.getUserId(), member.getUserNikeName(), member.getUserHeadFace());
		}
	}

	/** Keeps the user and opens my apps. */
	private void signedIn(String userId, String realName, String userPic) {
		new Info(context).saveUser(userId, realName, userPic);
		Intent intent = new Intent(this, ViewMyAppList.class);
		// With CLEAR_TOP, an existing ViewMyAppList in the task is brought forward and every
		// screen above it is closed, so signing in again doesn't stack up lists.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
}
