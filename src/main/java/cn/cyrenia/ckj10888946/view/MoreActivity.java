/*
 * Settings screen that shows the app version, the signed-in user's name and picture, a
 * push-message toggle, the cached file size, and buttons for about, update check, cache clearing
 * and logout. Taps are routed through onClick to numbered managed dialogs built in onCreateDialog.
 * Confirming a dialog starts the matching work: logging off, opening an update link, or running a
 * background cache-clearing thread. Background threads never touch views directly: they post
 * what-codes to the handler, which updates the size label or swaps the progress dialog for the
 * completion dialog. checkVersion runs silently on start, and with toasts and a prompt when the
 * user asks.
 */
package cn.cyrenia.ckj10888946.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.ckj10888946.YYGYContants;
import cn.cyrenia.mcd.db.AppsHistoryManager;
import cn.cyrenia.mcd.util.ButtonColorFilter;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.vo.model.VersionCopyRightResult;
import cn.cyrenia.mcd.widget.RemoteImageView;
import cn.cyrenia.vertify.base.PushWebView;
import cn.cyrenia.vertify.network.request.NetWorkRequest;
import cn.cyrenia.vertify.network.request.WebServicePool;

public class MoreActivity extends BaseActivity implements View.OnClickListener{
	private View aboutButton;
    
	private TextView versionText;
	private View refreshVersionButton;
	private ImageView newVersionIcon;
	
	private RemoteImageView iconImage;
	private TextView nameText;
	private View logoutButton;
	
	private View clearCacheButton;
	private TextView cacheSizeText;
	
	private Button msgButton;//是否接受推送的按钮
	
	/**
	 * Last measured size of the external cache folder, written by CacheSizeThread and set to 0 by
	 * ClearCacheThread before it is formatted for the label.
	 */
	private double cacheSize = 0d;
	/**
	 * Supplies the user name, picture and push flag; the logout dialog creates its own Info rather
	 * than using this one.
	 */
	Info info = new Info(context);
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_more_layout);  
		initTitleBar();
		// initViews must run before initUserInfo, which writes into nameText, iconImage and
		// msgButton and lets checkVersion reveal newVersionIcon.
		initViews();
		initUserInfo();

	}
	
	private void initViews()
	{
		msgButton = (Button)findViewById(R.id.btn_msg);
		versionText = (TextView)findViewById(R.id.tv_vserion);
		// The displayed version name comes from the installed package, while the update comparison
		// uses YYGYContants.VERSION_CODE.
		versionText.setText(PublicUtil.getVersionName(this, this.getPackageName()));
		aboutButton = findViewById(R.id.aboutButton);
		refreshVersionButton = findViewById(R.id.refreshVersionButton);
		iconImage = (RemoteImageView)findViewById(R.id.moreIconRemoteImageView);
		nameText = (TextView)findViewById(R.id.moreNameView);
		logoutButton = findViewById(R.id.logoutButton);
		clearCacheButton = findViewById(R.id.clearCacheButton);
		newVersionIcon = (ImageView)findViewById(R.id.iv_newVserion);
		cacheSizeText = (TextView)findViewById(R.id.tv_cache_size);
		
		aboutButton.setOnClickListener(this);
		refreshVersionButton.setOnClickListener(this);
		logoutButton.setOnClickListener(this);
		clearCacheButton.setOnClickListener(this);
	}
	
	private void initTitleBar()
	{
		Button leftBtn = (Button)findViewById(R.id.btn_left);
		ButtonColorFilter.setButtonFocusChanged(leftBtn);		
		leftBtn.setOnClickListener(this);
		
		Button rightBtn = (Button)findViewById(R.id.btn_right);
		rightBtn.setVisibility(View.GONE);
		
		TextView title = (TextView)findViewById(R.id.tv_title);
		title.setText("更多");
	}
	
	private void initUserInfo()
	{
		nameText.setText(info.getRealName());
		iconImage.setImageUrl(info.getUserPic());
		// Silent check: it shows no toast or dialog, but a newer server version still reveals the
		// new-version icon and fills latestVersion for dialog 2.
		checkVersion(false);
		
		//判断接受推送的情况
		if (info.getMsg())
		{
			msgButton.setBackgroundResource(R.drawable.view_btn_on);
		}else {
			msgButton.setBackgroundResource(R.drawable.view_btn_off);
		}
		
		//推送按钮的点击事件
		msgButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the stored flag on each tap rather than the drawable, then flips both, so
				// the button and the stored setting stay in step; for example, stored true becomes
				// the off drawable and false.
				if (info.getMsg())
				{
					
					msgButton.setBackgroundResource(R.drawable.view_btn_off);
					info.updateMsg(false);
				}else {
					msgButton.setBackgroundResource(R.drawable.view_btn_on);
					info.updateMsg(true);
				}
			}
		});
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		// Placeholder text stays until CacheSizeThread posts the formatted size as what-code 1;
		// this is redone on every resume so the figure reflects changes made elsewhere.
		cacheSizeText.setText(R.string.cale_caching);
		new CacheSizeThread().start();
	}
	
	/**
	 * Runs before every showDialog of a managed dialog; dismissing one that is still showing keeps
	 * a repeated request from stacking the same dialog.
	 */
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		if(dialog.isShowing()) {
			dialog.dismiss(); 
		}
	}

	// 各类确认及进度对话框
	protected Dialog onCreateDialog(int id) {
		// Dialog ids: 0 logout confirm, 1 update-check spinner, 2 new-version prompt, 3
		// clear-cache confirm, 4 clear-cache spinner, 5 clear-cache done. Each is built once and
		// reused by showDialog until removeDialog drops it.
		switch (id) {
			case 0:
				return new AlertDialog.Builder(this).setTitle(
											R.string.alertTitle).setMessage(
											R.string.logout_current_user)
											.setPositiveButton(R.string.alertYES,
											new DialogInterface.OnClickListener() {
											public void onClick(
											DialogInterface di,
											int i)
											{      
												Info info = new Info(context);
												info.LoginOff();
												
												// The screen closes only after LoginOff has run on a
												// fresh Info.
												MoreActivity.this.finish();
											}
										}).setNegativeButton(R.string.alertNO,
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface di,
											int i) {
												dismissDialog(0);
											}
										}).create();
				case 1:
					ProgressDialog checkDialog = new ProgressDialog(this);
					checkDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					checkDialog.setMessage(getString(R.string.check_updating));
					return checkDialog;
				case 2:
					return new AlertDialog.Builder(this).setTitle(
					R.string.alertTitle).setMessage("软件有新版本!马上更新?")
					.setPositiveButton(R.string.alertYES,
					new DialogInterface.OnClickListener() {
						public void onClick(
							DialogInterface dialog,
							int whichButton)
							{
								// latestVersion is filled only by a checkVersion response, so
								// without a URL the tap does nothing beyond closing the dialog.
								if (latestVersion == null || TextUtils.isEmpty(latestVersion.getVerUrl())) {
									return;
								}
								// ACTION_VIEW on the version URL hands the download link to
								// whichever installed app handles it, typically a browser.
								Intent intent = new Intent();
								intent.setAction(android.content.Intent.ACTION_VIEW);
								Uri content_url = Uri.parse(latestVersion.getVerUrl());
								intent.setData(content_url);
								startActivity(intent);
							}
				}).setNegativeButton(R.string.alertNO,
				new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,
					int whichButton) {
					dismissDialog(2);
				   }
				}).create();
			case 3:
				return new AlertDialog.Builder(this).setTitle(R.string.alertTitle)
						.setMessage(R.string.sure_clear_cache)
						.setPositiveButton(R.string.alertYES, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int whichButton) {
								// Spinner 4 stays up until the thread posts what 0, which removes
								// it and shows dialog 5.
								showDialog(4);
								new ClearCacheThread().start();
							}
						})
						.setNegativeButton(R.string.alertNO, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								dismissDialog(3); 
							}		
						}).create();
			case 4:
				ProgressDialog clearCacheDialog = new ProgressDialog(this);
				clearCacheDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				clearCacheDialog.setMessage(getString(R.string.clear_caching));
				return clearCacheDialog;
			case 5:
				return new AlertDialog.Builder(this)
						.setMessage(R.string.clear_cache_complete)
						.setPositiveButton(R.string.alertYES,new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								dismissDialog(5);
							}	
						}).create();

		}
	return super.onCreateDialog(id);
	}

	
	
	@Override
	public void onClick(View v) 
	{
		Intent intent = null;
		switch (v.getId()) 
		{
		case R.id.btn_left:
			finish();
			break;
		case R.id.aboutButton:
			intent = new Intent(this,PushWebView.class);
			intent.putExtra("urlStr", YYGYContants.ABOUT_YYGY);
			intent.putExtra("id", "-1");
			
			startActivity(intent);
			break;
		case R.id.refreshVersionButton:
			// User-triggered check: shows a start toast, then dialog 2, a latest-version toast or
			// a failure toast.
			checkVersion(true);
			break;		
		case R.id.logoutButton:
			showDialog(0);
			break;
		case R.id.clearCacheButton:
			showDialog(3);
			break;
		}
	}
	/**
	 * Result of the most recent version query, possibly null; read later by the confirm button of
	 * dialog 2.
	 */
	VersionCopyRightResult latestVersion;
	private void checkVersion(final boolean showFeedback) {
		WebServicePool webServicePool = new WebServicePool(new NetWorkRequest.OnSuccessListener() {
					@Override
					public void onResponse(String response) {
						latestVersion = (VersionCopyRightResult) JSONUtil.parserJson(response, VersionCopyRightResult.class);
						// Only retFlag 1 counts as a valid answer; anything else, including a
						// reply that fails to parse, ends as a failure toast when feedback is on.
						if (latestVersion != null && 1 == latestVersion.getRetFlag()) {
							// Build numbers are compared as integers, so VERSION_CODE must parse
							// as a number; for example, local 12 against server 13 prompts an
							// update, while 13 against 13 reports the latest version.
							if (Integer.parseInt(YYGYContants.VERSION_CODE) < latestVersion.getVerCode()) {
								// 当前不是最新版本
								if (showFeedback) {
									showDialog(2);
								}
								// Once shown, the icon stays visible for the rest of this screen's
								// life, even after silent checks.
								newVersionIcon.setVisibility(View.VISIBLE);
							} else {
								// 提示当前为最新版本
								if (showFeedback) {
									initToast(R.string.last_version, Toast.LENGTH_SHORT);
								}
							}
						} else {
							if (showFeedback) {
								initToast(R.string.check_update_failed,
										Toast.LENGTH_SHORT);
							}
						}
					}
				}, new NetWorkRequest.OnErrorListener() {
					@Override
					public void onErrorResponse(String response) {
						if (showFeedback) {
							initToast(R.string.check_update_failed,
									Toast.LENGTH_SHORT);
						}
					}
				}, "json", "{\"deviceType\":\"1\"}",
				"http://ws.cms.example", YYGYContants.UPDATA_SUBURL
				, "version");
		// The start toast is shown before the request is sent, so a fast reply can follow it
		// immediately with the result toast.
		if (showFeedback) {

			initToast("检测更新", Toast.LENGTH_SHORT);
		}
		webServicePool.doRequest(webServicePool);
	}
	
	/**
	 * Sizes the external destination folder off the main thread and hands the formatted text to
	 * the handler as what 1.
	 */
	class CacheSizeThread extends Thread
	{
		@Override
		public void run() 
		{
			cacheSize = PublicUtil.calculateFileSize(PublicUtil.getExternalDestination());
			Message msg = handler.obtainMessage(1, PublicUtil.formatSizeStr(cacheSize));
			handler.sendMessage(msg);
			super.run();
		}
	}
	
	class ClearCacheThread extends Thread
	{
		@Override
		public void run() 
		{
			// Files are deleted first, then what 0 swaps the spinner for the done dialog while the
			// history reset and label update continue here.
			PublicUtil.deleteFiles(PublicUtil.getExternalDestination());
			handler.sendEmptyMessage(0);
			AppsHistoryManager manager = new AppsHistoryManager(MoreActivity.this);
			// resetAllLastTime runs on this background thread after the UI has already been told
			// the clearing is done.
			manager.resetAllLastTime();
			// The size is set to 0 rather than re-measured, then posted as what 1 so the label
			// shows the formatted zero.
			cacheSize = 0;
			Message msg = handler.obtainMessage(1, PublicUtil.formatSizeStr(cacheSize));
			handler.sendMessage(msg);
			super.run();
		}
	}
	
	/**
	 * Created on the main thread along with the activity, so messages from both worker threads are
	 * handled where views and dialogs may be touched.
	 */
	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
					// removeDialog discards the cached spinner, so a later clear builds a fresh
					// one instead of reusing the dismissed instance.
					removeDialog(4);
					showDialog(5);
				break;
			case 1:
				cacheSizeText.setText(msg.obj.toString());
				break;
			}
		};
	};
}
