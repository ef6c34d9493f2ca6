/*
 * Edits one field of the member's profile, chosen by the "type" extra. onCreate fills either the
 * text box or the sex radio group from the locally kept member info and hides the other. save
 * reads the input and sends it to the member service's updateInfo call. Only when the reply passes
 * checkResult is the same value written into the local info and the screen closed; otherwise the
 * screen stays open.
 */
package cn.cyrenia.vertify.activity.persion;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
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
 * 修改会员信息: "type" 3 the email, 4 the sex ("0" 女, "1" 男), 5 the sign. Saved to the member
 * service (updateInfo), then kept in ClientPersionInfo.
 */
public class UpdateInfo extends BaseAct {

	/**
	 * A missing extra reads as 3. Any value other than 3 or 4 is treated as the signature in both
	 * onCreate and save.
	 */
	private int type;
	private EditText valueEdit;
	private RadioGroup sexGroup;
	/**
	 * Kept in a field because the reply handler runs later and must write back the exact value
	 * that was sent.
	 */
	private String value;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.p_updateinfo);
		loadDialog = createLoadingDialog(R.string.loaddata);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, findViewById(R.id.updateinfo_rl_topmenubg));
		type = getIntent().getIntExtra("type", 3);
		valueEdit = (EditText) findViewById(R.id.updateinfo_et);
		sexGroup = (RadioGroup) findViewById(R.id.updateinfo_radio);
		TextView title = (TextView) findViewById(R.id.updateinfo_tv_title);
		if (type == 4) {
			title.setText("性别");
			valueEdit.setVisibility(View.GONE);
			// A stored "0" checks 女; any other stored sex, null included, checks 男.
			sexGroup.check("0".equals(getInfo().getUserSex()) ? R.id.updateinfo_rb_female : R.id.updateinfo_rb_male);
		} else {
			title.setText(type == 3 ? "邮箱" : "个性签名");
			sexGroup.setVisibility(View.GONE);
			valueEdit.setText(type == 3 ? getInfo().getUserEmail() : getInfo().getUserSign());
		}
		findViewById(R.id.updateinfo_btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.updateinfo_tv_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	private void save() {
		if (type == 4) {
			// Mirrors the loading rule: 女 saves "0" and anything else saves "1", so an unchanged
			// choice is sent back unchanged.
			value = sexGroup.getCheckedRadioButtonId() == R.id.updateinfo_rb_female ? "0" : "1";
		} else {
			value = valueEdit.getText().toString().trim();
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("id", getInfo().getUserId());
		// The key follows the same type rule as the title; for example, type 5 sends its value
		// under "sign".
		map.put(type == 3 ? "email" : type == 4 ? "sex" : "sign", value);
		loadDialog.show();
		WebServicePool pool = new WebServicePool(1, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				loadDialog.dismiss();
				if (checkResult(msg.getData().getString("soresult"), "修改失败", "修改成功")) {
					if (type == 3) {
						getInfo().updateUserEmail(value);
					} else if (type == 4) {
						getInfo().updateUserSex(value);
					} else {
						getInfo().updateUserSign(value);
					}
					finish();
				}
			}
		}, "json", map2Json(map), "http://ws.service.example", YYGYContants.BUY_SUBURL_MEMBER, "updateInfo");
		pool.doRequest(pool);
	}
}
