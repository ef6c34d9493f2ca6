/*
 * Lets the signed-in user change their nickname. The field starts with the cached nickname, and
 * saving sends appId, memberId and the new text to the member service's fixNickName method. The
 * reply arrives in NickNameHandler, which on success writes the new name into the cached user
 * info, returns result code 1 to the caller and closes the screen. onCreate must build loadDialog
 * and handler before any click, because both the request and the reply use them.
 */
package cn.cyrenia.vertify.activity.persion;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj10888946.HQCHApplication;
import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.ckj10888946.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.vertify.activity.BaseAct;
import cn.cyrenia.vertify.network.request.WebServicePool;

import java.util.HashMap;
import java.util.Map;

public class FixNickName extends BaseAct
{
	private RelativeLayout topMenuLayout;
	private Button backButton;
	private TextView saveText;
	private EditText nickNameEdit;
	private ImageView clearButton;
	
	private NickNameHandler handler;
	
	private String requestMethodName = "fixNickName";
	
	/**
	 * Returned to the launching activity through setResult, and only after checkResultShowRet
	 * accepts the server reply.
	 */
	private final int resultCode = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fixnickname_layout);
		topMenuLayout = (RelativeLayout)findViewById(R.id.fixnickname_rl_topmenubg);
		backButton = (Button)findViewById(R.id.fixnickname_btn_back);
		saveText = (TextView)findViewById(R.id.fixnickname_tv_save);
		nickNameEdit = (EditText)findViewById(R.id.fix_phonenumber_et_nickname);
		clearButton = (ImageView)findViewById(R.id.fix_phonenumber_iv_close);
		// Appending an empty string turns a null nickname into the text "null" instead of passing
		// null to setText.
		nickNameEdit.setText(getInfo().getUserNikeName()+"");
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR,topMenuLayout);
		
		loadDialog = createLoadingDialog(R.string.loaddata);
		handler = new NickNameHandler();
		
		backButton.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		
		clearButton.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				nickNameEdit.setText("");
			}
		});
		
		saveText.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// An unchanged name is rejected here, before any request is made, so neither a
				// network call nor the loading dialog happens.
				if(getInfo().getUserNikeName().equals(nickNameEdit.getText().toString())) 
				{
					initToast("\u6635\u79f0\u672a\u4fee\u6539\uff01");
					return;
				}
				
				// The text watcher only warns about the checkNickName rule, and this is where it
				// is enforced. Only text that passes it is submitted.
				if(!PublicUtil.checkNickName(nickNameEdit.getText().toString()))
				{
					initToast("\u6635\u79f0\u4ec5\u652f\u6301\u6c49\u5b57\u3001\u6570\u5b57\u53ca\u5b57\u6bcd");
					return;
				}
				
				// The request starts before the dialog is shown. The handler hides the dialog when
				// the reply for code 1 arrives.
				submitNickName(1);
				
				loadDialog.show();
			}
		});
		
		nickNameEdit.addTextChangedListener(new TextWatcher()
		{
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// Runs after every edit, so both warnings repeat on each keystroke while their
				// condition holds. For example, typing a 20th character, and every one after it,
				// shows the length toast again. The watcher only warns and never trims or blocks
				// text.
				if(nickNameEdit.getText().toString().length() >= 20)
				{
					initToast("\u6635\u79f0\u4e0d\u80fd\u8d85\u8fc720\u4e2a\u5b57");
				}
				if(!PublicUtil.checkNickName(nickNameEdit.getText().toString()))
				{
					initToast("\u6635\u79f0\u4ec5\u652f\u6301\u6c49\u5b57\u3001\u6570\u5b57\u53ca\u5b57\u6bcd");
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
				
			}
			
			@Override
			public void afterTextChanged(Editable s)
			{
				
			}
		});
	}
	
	/**
	 * Builds a JSON body from a map and starts a WebServicePool request. requestCode has to match
	 * a case in NickNameHandler, and the only caller passes 1.
	 */
	private void submitNickName(int requestCode)
	{
		Map<String, Object> map;
		
		map = new HashMap<String, Object>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("memberId",getInfo().getUserId());
		map.put("nickName", nickNameEdit.getText().toString());
		
		String parseStrig = map2Json(map);
		WebServicePool wsPool = new WebServicePool(requestCode, handler, "json",
				parseStrig, "http://ws.service.example", YYGYContants.BUY_SUBURL_MEMBER, requestMethodName);
		wsPool.doRequest(wsPool);
	}

	class NickNameHandler extends Handler
	{
		
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// The reply body is read from the message Bundle under the key soresult, and
			// checkResultShowRet then decides whether it counts as success.
			String soResult = msg.getData().getString("soresult");
			switch (msg.what)
			{
				case 1:
					loadDialog.hide();
					if (checkResultShowRet(soResult, "\u6635\u79f0\u8bbe\u7f6e\u5931\u8d25!"))
					{
						// The cached name is read from the field when the reply lands, not when
						// save was pressed.
						getInfo().updateUserNikeName(nickNameEdit.getText().toString());
						setResult(resultCode);
						finish();
					}
					break;
			}
		}
		
	}
	
}
