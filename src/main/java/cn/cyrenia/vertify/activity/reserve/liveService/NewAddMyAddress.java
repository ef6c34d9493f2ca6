/*
 * Collects a contact, a phone and a detailed address in three fields built under the plain body.
 * On the OK button it checks that all are filled, then sends them with the app id, member id and
 * current location to the addServiceAddress method. The reply comes back through a handler, and
 * only a successful one returns RESULT_OK and closes the screen.
 */
package cn.cyrenia.vertify.activity.reserve.liveService;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Map;

import cn.cyrenia.ckj10888946.HQCHApplication;
import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.ckj10888946.YYGYContants;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.vertify.activity.reserve.ReservePlainAct;
import cn.cyrenia.vertify.network.request.WebServicePool;

/**
 * 新增地址: the contact, phone and address of a new service address, saved for the member at the
 * current location; RESULT_OK once saved.
 */
public class NewAddMyAddress extends ReservePlainAct implements View.OnClickListener {

	/**
	 * Request code the pool carries back with the reply; this screen sends only one kind of
	 * request.
	 */
	private final int saveCode = 1;
	private final String saveMethod = "addServiceAddress";
	private EditText personEdit, phoneEdit, addressEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout body = showPlain("新增地址");
		personEdit = addEdit(body, "联系人");
		phoneEdit = addEdit(body, "联系电话");
		phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		addressEdit = addEdit(body, "详细地址");
		// The plain layout's OK button is made visible here and sends its taps to onClick.
		findViewById(R.id.plain_btn_ok).setVisibility(View.VISIBLE);
		findViewById(R.id.plain_btn_ok).setOnClickListener(this);
	}

	private EditText addEdit(LinearLayout body, String hint) {
		EditText edit = new EditText(this);
		edit.setHint(hint);
		body.addView(edit);
		return edit;
	}

	@Override
	public void onClick(View v) {
		// Each field is trimmed before the check, so a field holding only spaces counts as
		// unfilled and nothing is sent.
		if (StringUtil.isNull(personEdit.getText().toString().trim()) || StringUtil.isNull(phoneEdit.getText().toString().trim())
				|| StringUtil.isNull(addressEdit.getText().toString().trim())) {
			initToast("请填写完整地址信息");
			return;
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("memberId", getInfo().getUserId());
		map.put("contactPerson", personEdit.getText().toString().trim());
		map.put("contactPhone", phoneEdit.getText().toString().trim());
		map.put("addressName", addressEdit.getText().toString().trim());
		map.put("location", YYGYContants.LOCATION);
		// A Handler built here runs on the main thread, so the reply can end the activity
		// directly; when the check fails, the screen stays open for another try.
		WebServicePool pool = new WebServicePool(saveCode, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (checkResult(msg.getData().getString("soresult"), "保存失败", "保存成功")) {
					setResult(RESULT_OK);
					finish();
				}
			}
		}, "json", map2Json(map), "http://ws.service.example", YYGYContants.LIVESERVICE_BASE, saveMethod);
		pool.doRequest(pool);
	}
}
