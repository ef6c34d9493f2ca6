/*
 * Changes the account's phone number in two steps inside one screen. First, the member service
 * checks the entered phone and password. On success the validation layout is swapped for the
 * new-number layout and firstStep becomes false. Submitting a new number fetches a picture code
 * and shows it in a DialogWithPicValidate. Once the user types that code, an SMS request is sent
 * and VertifySmsCode opens, and a result code of 1 from that screen is handed back to the caller.
 * Every reply goes through PhoneNumberHandler, which tells them apart by matching msg.what against
 * codeRequest, passwordRequest and smsRequest.
 */
package cn.cyrenia.vertify.activity.persion;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.cyrenia.ckj10888946.HQCHApplication;
import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.ckj10888946.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.buy.BuyRegVo;
import cn.cyrenia.mcd.vo.buy.JsonParserBuy;
import cn.cyrenia.mcd.widget.DialogWithPicValidate;
import cn.cyrenia.vertify.activity.BaseAct;
import cn.cyrenia.vertify.base.ClientInitInfoHelpler;
import cn.cyrenia.vertify.network.request.WebServicePool;

import java.util.HashMap;
import java.util.Map;

public class FixPhoneNumber extends BaseAct
{
	private RelativeLayout topMenuLayout;
	private Button backButton;
	private Button submitButton;
	private Button fixButton;
	private LinearLayout validateLayout;
	private LinearLayout fixPhoneLayout;
	private EditText phoneEdit;
	private EditText passwordEdit;
	private EditText newPhoneEdit;
	private PhoneNumberHandler handler;
	private String accountCheckMethodName = "validateAccountPassword";
	
	/**
	 * These values double as switch labels in PhoneNumberHandler, so they must stay final
	 * constants and stay distinct from one another.
	 */
	private final int codeRequest = 1;
	private final int passwordRequest = 2;
	/**
	 * True while the account-check layout is shown. Only a successful password check sets it to
	 * false, and back resets it to true.
	 */
	private boolean firstStep = true;
	
	private DialogWithPicValidate validateDialog;
	private BuyRegVo regVo;//发送验证码时需要的vo
	
	private String smsCodeMethodName = "getCode";
	private String loginSmsMethodName = "getLoginSmsCode";
	private final int smsRequest = 3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fix_phonenumber_layout);
		
		topMenuLayout = (RelativeLayout) findViewById(R.id.fix_phonenumber_rl_topmenubg);
		backButton = (Button)findViewById(R.id.fix_phonenumber_btn_back);
		submitButton =(Button)findViewById(R.id.fix_phonenumber_btn_submit);
		validateLayout = (LinearLayout) findViewById(R.id.fix_phonenumber_ll_validate);
		fixPhoneLayout =(LinearLayout) findViewById(R.id.fix_phonenumber_ll_fixphone);
		phoneEdit = (EditText)findViewById(R.id.fix_phonenumber_et_phone);
		passwordEdit = (EditText)findViewById(R.id.fix_phonenumber_et_password);
		newPhoneEdit = (EditText)findViewById(R.id.fix_phonenumber_et_newphone);
		fixButton = (Button)findViewById(R.id.fix_phonenumber_btn_fix);
		loadDialog = createLoadingDialog(R.string.loaddata);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR,topMenuLayout);

		GradientDrawable myGrad = (GradientDrawable)submitButton.getBackground();
		myGrad.setColor(FunctionPublic.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR));
		handler = new PhoneNumberHandler();
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// On step two, back returns to step one instead of closing. The new number is
				// cleared and the layouts are swapped back, the same as in onBackPressed.
				if (firstStep) {
					finish();
				}else {
					newPhoneEdit.setText("");
					firstStep = true;
					validateLayout.setVisibility(View.VISIBLE);
					fixPhoneLayout.setVisibility(View.GONE);
				}
			}
		});
		
		submitButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Phone and password get no local checks. The server decides, and its reply is
				// handled in the passwordRequest case.
				checkAccountPassword(passwordRequest);
			}
		});
		
		fixButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Trimming first means whitespace-only input counts as empty. Only a non-empty
				// number that passes checkMobilePhoneNew starts the picture-code request.
				if (StringUtil.isNull(newPhoneEdit.getText().toString().trim())) {
					initToast("\u8bf7\u8f93\u5165\u624b\u673a\u53f7\u7801");
				}else {
					if (PublicUtil.checkMobilePhoneNew(newPhoneEdit.getText().toString().trim())) {
						loadDialog.show();
						requestSmsCode(codeRequest);
					}else {
						initToast("\u624b\u673a\u53f7\u7801\u683c\u5f0f\u9519\u8bef");
					}
				}
			}
		});
	}
	
	/**
	 * 获取图片验证码
	 */
	private void requestSmsCode(int requestCode) {
		loadDialog.show();
		HashMap<String, Object> map = new HashMap<String, Object>();
		
		// The request body is an empty JSON map. Both callers pass codeRequest, so the reply is
		// handled in that case.
		String parseString = map2Json(map);
		WebServicePool wsPool = new WebServicePool(requestCode, handler,
				"json", parseString, "http://ws.service.example",
				YYGYContants.BUY_SUBURL_MEMBER, smsCodeMethodName);
		wsPool.doRequest(wsPool);
	}
	
	/**
	 * 校验账号密码
	 */
	private void checkAccountPassword(int requestCode)
	{
		Map<String, Object> map;
		
		// Sends appId, memberId, and the phone and password exactly as typed, without trimming, to
		// validateAccountPassword.
		map = new HashMap<String, Object>();
		map.put("appId",HQCHApplication.CLIENT_FLAG );
		map.put("memberId", getInfo().getUserId());
		map.put("phone", phoneEdit.getText().toString());
		map.put("password", passwordEdit.getText().toString());
		
		String parseStrig = map2Json(map);
		WebServicePool wsPool = new WebServicePool(requestCode, handler, "json",
				parseStrig, "http://ws.service.example", YYGYContants.BUY_SUBURL_MEMBER, accountCheckMethodName);
		wsPool.doRequest(wsPool);
	}
	
	private void sendSmsCode(int requestCode,String pictureCode){
		Map<String, Object> map;
		
		map = new HashMap<String, Object>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("phone",  newPhoneEdit.getText().toString());
		map.put("imageCode", pictureCode);
		// Type "3" is also passed to VertifySmsCode when this request succeeds, so the two values
		// have to change together.
		map.put("type", "3");
		// verifyCode is computed by ClientInitInfoHelpler.encryptByMD5 from the trimmed new number
		// and CLIENT_FLAG.
		map.put("verifyCode", ClientInitInfoHelpler.encryptByMD5(newPhoneEdit.getText().toString().trim(), HQCHApplication.CLIENT_FLAG));
		
		String parseStrig = map2Json(map);
		WebServicePool wsPool = new WebServicePool(requestCode, handler, "json",
				parseStrig, "http://ws.service.example", YYGYContants.BUY_SUBURL_SMS, loginSmsMethodName);
		wsPool.doRequest(wsPool);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// VertifySmsCode is started with request code 1. When it returns result 1, that result
		// goes on to FixPhone, which then closes as well.
		if (resultCode == 1) {
			setResult(1);
			finish();
		}
	}
	
	@Override
	public void onBackPressed() {
		if (firstStep) {
			finish();
		}else {
			newPhoneEdit.setText("");
			firstStep = true;
			validateLayout.setVisibility(View.VISIBLE);
			fixPhoneLayout.setVisibility(View.GONE);
		}
	}
	
	class PhoneNumberHandler extends Handler
	{
		
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			String soResult = msg.getData().getString("soresult");
			switch (msg.what)
			{
			case codeRequest:
				loadDialog.hide();
				if (checkResult(soResult, "\u9a8c\u8bc1\u7801\u83b7\u53d6\u5931\u8d25,\u8bf7\u91cd\u8bd5", null)) {
					// The parsed BuyRegVo supplies the picture URL used when the dialog is built
					// below.
					regVo = JsonParserBuy.parseJson2Vo(soResult, BuyRegVo.class);
					// Any earlier dialog is dismissed first, so a refreshed picture replaces the
					// open dialog instead of stacking a second one.
					if (validateDialog != null) {
						validateDialog.dismiss();
					}
					
					validateDialog = new DialogWithPicValidate.Builder(mContext)
					.setPositiveButton(R.string.smsOk, new android.content.DialogInterface.OnClickListener()
						{
							
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								// 检测验证码是否已完整输入
								if (StringUtil.isNull(validateDialog.getText().toString().trim()))
								{
									initToast("\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801");
								}else if(validateDialog.getText().toString().trim().length() < 4){
									initToast("\u8bf7\u8f93\u5165\u5b8c\u6574\u9a8c\u8bc1\u7801");
								}
								else
								{
									// 提交验证码
									sendSmsCode(smsRequest, validateDialog.getText().toString().trim());
								}
							}
						}).setNegativeButton(R.string.smsCancel, new android.content.DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int whichButton)
						{
							// 点击取消
						}
					}).create();
					// Tapping the picture runs requestSmsCode again, and its reply rebuilds this
					// dialog with a fresh picture URL.
					validateDialog.setImageUrlSetting(regVo.getCodePngUrl(), new View.OnClickListener()
						{
							
							@Override
							public void onClick(View v)
							{
								requestSmsCode(codeRequest);
							}
						});
					validateDialog.show();

					// 弹出键盘
					validateDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
					validateDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				}
				break;
			case smsRequest://短信
				loadDialog.hide();
				if (YYGYContants.checkResult(soResult, "\u9a8c\u8bc1\u7801\u53d1\u9001\u5931\u8d25", null))
				{
					initToast("\u9a8c\u8bc1\u7801\u53d1\u9001\u6210\u529f");
					// The new number and type "3" are passed to VertifySmsCode, and its result
					// comes back through onActivityResult.
					Intent intent = new Intent(FixPhoneNumber.this, VertifySmsCode.class);
					intent.putExtra("phone", newPhoneEdit.getText().toString());
					intent.putExtra("type", "3");
					startActivityForResult(intent,1);
				}
				break;
			case passwordRequest:
				// The password request never shows loadDialog, so this case leaves it alone. On
				// success the entered credentials are cleared before step two is shown.
				if (checkResultRetMsg(soResult, "\u8d26\u53f7\u5bc6\u7801\u6821\u9a8c\u5931\u8d25")) {
					phoneEdit.setText("");
					passwordEdit.setText("");
					firstStep = false;
					validateLayout.setVisibility(View.GONE);
					fixPhoneLayout.setVisibility(View.VISIBLE);
				}
				break;
			
			default:
				break;
			}
		}
		
	}
	
}
