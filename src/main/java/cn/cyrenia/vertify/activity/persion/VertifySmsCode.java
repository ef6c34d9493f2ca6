/*
 * Collects the SMS code and submits it to the member service's fixPhone call with the member id,
 * the phone and the "type" extra as given. A one-second countdown keeps the resend button
 * disabled. On a passing reply the phone is written into the local member info, and only then does
 * the screen close with result 1.
 */
package cn.cyrenia.vertify.activity.persion;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import cn.cyrenia.ckj10888946.HQCHApplication;
import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.ckj10888946.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.vertify.activity.BaseAct;
import cn.cyrenia.vertify.network.request.WebServicePool;

/**
 * 短信验证: the code sent to "phone" is typed here while the wait counts down ("type" "3": the
 * member's new phone, saved with fixPhone). Result 1 when saved; after the wait, the resend button
 * goes back for a new picture code.
 */
public class VertifySmsCode extends BaseAct {

	private String phone, type;
	private EditText codeEdit;
	private Button resendButton;
	private int countdown;
	private final Handler handler = new Handler();

	/**
	 * Each run shows the remaining seconds and posts itself again a second later until countdown
	 * reaches 0. For example, starting at 3 it shows (3秒), (2秒) and (1秒) one second apart, then
	 * 重新获取 on the fourth run, three seconds after the first.
	 */
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (countdown > 0) {
				resendButton.setText("(" + countdown + "秒)");
				resendButton.setEnabled(false);
				countdown--;
				handler.postDelayed(this, 1000);
			} else {
				resendButton.setText("重新获取");
				resendButton.setEnabled(true);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.p_vertify_smscode);
		loadDialog = createLoadingDialog(R.string.loaddata);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, findViewById(R.id.vertify_rl_topmenubg));
		phone = getIntent().getStringExtra("phone");
		type = getIntent().getStringExtra("type");
		((TextView) findViewById(R.id.vertify_tv_phone)).setText(phone);
		codeEdit = (EditText) findViewById(R.id.vertify_et_code);
		resendButton = (Button) findViewById(R.id.vertify_btn_resend);
		View.OnClickListener back = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		};
		// The button is enabled only after the countdown ends, so until then the back button is
		// the only way out.
		resendButton.setOnClickListener(back);
		findViewById(R.id.vertify_btn_back).setOnClickListener(back);
		findViewById(R.id.vertify_btn_sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		countdown = YYGYContants.SMS_COUTTIME;
		// Run once directly so the first count appears at once rather than a second later.
		tick.run();
	}

	private void submit() {
		String code = codeEdit.getText().toString().trim();
		// An empty or all-blank code is refused here, and no request is sent.
		if (code.length() == 0) {
			initToast("请输入短信验证码");
			return;
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("memberId", getInfo().getUserId());
		map.put("phone", phone);
		map.put("smsCode", code);
		map.put("type", type);
		loadDialog.show();
		WebServicePool pool = new WebServicePool(1, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				loadDialog.dismiss();
				if (checkResultShowRet(msg.getData().getString("soresult"), "验证失败")) {
					getInfo().updatePhone(phone);
					setResult(1);
					finish();
				}
			}
		}, "json", map2Json(map), "http://ws.service.example", YYGYContants.BUY_SUBURL_MEMBER, "fixPhone");
		pool.doRequest(pool);
	}

	@Override
	protected void onDestroy() {
		// Stops a pending tick so it cannot touch the button after the screen is gone.
		handler.removeCallbacks(tick);
		super.onDestroy();
	}
}
