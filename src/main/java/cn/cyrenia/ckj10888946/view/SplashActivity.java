/*
 * Splash screen that waits 1200 ms, then opens the login screen when no user id is stored, or the
 * app list otherwise, finishing itself in both cases.
 */
package cn.cyrenia.ckj10888946.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.cyrenia.ckj10888946.R;

/**
 * 启动页面
 *
 */
public class SplashActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_splash_layout);
		MyHandler myHandler = new MyHandler();
		// The delay is in milliseconds; the handler ignores the what value and reacts to any
		// message.
		myHandler.sendEmptyMessageDelayed(0, 1200);

	}

	public class MyHandler extends Handler{
		protected MyHandler(){
		}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (isFinishing()) return;// 等待期间已退出，不再打开下一页

				Info info=new Info(context);
				if(TextUtils.isEmpty(info.getUserId())){
					Intent intent = new Intent(SplashActivity.this,LoginActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

					startActivity(intent);
					// finish drops the splash from the back stack, so Back from the next screen
					// does not return here.
					finish();
				}else {
					Intent intent = new Intent(SplashActivity.this, ViewMyAppList.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				}
		}
	}
}
