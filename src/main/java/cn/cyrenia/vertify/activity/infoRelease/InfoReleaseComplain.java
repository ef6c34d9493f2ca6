/*
 * Lets the member file a complaint about a released info item. The screen shows the title passed
 * in, reads a reason, and sends appId, memberId, infoReleaseId and the reason to the infoComplain
 * service action. The reply comes back to ComplainHandler as code 1, which dismisses the loading
 * dialog and, on success, returns RESULT_OK to the caller and finishes.
 */
package cn.cyrenia.vertify.activity.infoRelease;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj10888946.HQCHApplication;
import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.ckj10888946.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.vertify.activity.BaseAct;
import cn.cyrenia.vertify.network.request.WebServicePool;

import java.util.HashMap;
import java.util.Map;

/**
 * 信息发布申诉
 */
public class InfoReleaseComplain extends BaseAct implements View.OnClickListener{
	private RelativeLayout topMenuLayout;
	private Button backButton,submitButton;
	private TextView contentText;
	private EditText reasonEdit;
	private ComplainHandler handler;
	private Dialog loadingDialog;
	private String title;
	/**
	 * Captured from the edit box on submit and read by submitComplain, so it is set before the
	 * request is built.
	 */
	private String reason;
	private String infoReleaseId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_complain_layout);
		
		// Both extras come from the launching screen; infoReleaseId is sent with the complaint and
		// title is only displayed.
		infoReleaseId = getIntent().getStringExtra("infoReleaseId");
		title = getIntent().getStringExtra("title");
		initViews();
	}

	private void initViews() {
		topMenuLayout = (RelativeLayout) findViewById(R.id.info_complain_topmenubg);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenuLayout);
		
		backButton = (Button) findViewById(R.id.info_complain_btn_back);
		contentText = (TextView) findViewById(R.id.info_complain_tv);
		reasonEdit = (EditText) findViewById(R.id.info_complain_et);
		submitButton = (Button) findViewById(R.id.info_complain_btn_submit);
		
		contentText.setText(title);
		loadingDialog = createLoadingDialog(R.string.loaddata);
		
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		
		handler = new ComplainHandler();
	}
	
	//===========下面是逻辑部分============
	/**
	 * 信息举报接口
	 * @param requestCode
	 */
	private void submitComplain(int requestCode){
		Map<String,Object> paramsMap=new HashMap<String,Object>();
		paramsMap.put("appId", HQCHApplication.CLIENT_FLAG);
		paramsMap.put("memberId", getInfo().getUserId());
		paramsMap.put("infoReleaseId", infoReleaseId);
		paramsMap.put("reason", reason);
		
		WebServicePool webServicePool=new WebServicePool(requestCode, handler, "json", map2Json(paramsMap), "http://ws.example", YYGYContants.INFO_RELEASE_BASE, "infoComplain");
		webServicePool.doRequest(webServicePool);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.info_complain_btn_back:
			finish();
			break;
		case R.id.info_complain_btn_submit:
			// Trimmed before the check, so surrounding spaces are neither checked nor sent.
			reason = reasonEdit.getText().toString().trim();
			if(StringUtil.isNull(reason)){
				initToast("请填写原因");
			}else{
				// ComplainHandler case 1 dismisses the dialog whatever the result.
				loadingDialog.show();
				submitComplain(1);
			}
			break;
		default:
			break;
		}
	}
	
	class ComplainHandler extends Handler{
		private ComplainHandler() {}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = msg.getData().getString("soresult");
			switch (msg.what) {
			case 1:
				loadingDialog.dismiss();
				// The caller gets RESULT_OK and the screen closes only when checkResult passes;
				// otherwise the screen stays open with the reason still in the edit box.
				if(checkResult(result, "提交申诉失败", "提交申诉成功")){
					setResult(RESULT_OK);
					finish();
				}
				break;

			default:
				break;
			}
		}
	}

}
