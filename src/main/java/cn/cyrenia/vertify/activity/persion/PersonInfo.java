/*
 * Shows the signed-in member's profile and lets the user edit it, including replacing the head
 * image. Text fields are filled from the local ClientPersionInfo each time onResume runs. A web
 * service "detail" query runs on create, on retry and after the nickname screen returns, and sets
 * the nickname arrow. Every reply comes back to ResultHandler on the main thread, keyed by
 * msg.what. Changing the head image goes popup, then camera or gallery, then crop, then
 * onActivityResult, then message 5004, then uploadHeadFace, then whatUpdateHead, with headBitmap
 * carrying the image across those steps.
 */
package cn.cyrenia.vertify.activity.persion;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj10888946.HQCHApplication;
import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.ckj10888946.YYGYContants;
import cn.cyrenia.mcd.util.ButtonColorFilter;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.imge.ImgUtil;
import cn.cyrenia.mcd.vo.buy.BuyLoginVo;
import cn.cyrenia.mcd.vo.buy.JsonParserBuy;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.RemoteImageView;
import cn.cyrenia.vertify.activity.buy.BuyBaseAct;
import cn.cyrenia.vertify.base.ClientPersionInfo;
import cn.cyrenia.vertify.network.request.WebServicePool;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员基本信息
 *
 */
public class PersonInfo extends BuyBaseAct implements View.OnClickListener{
	
	private Button backButton;
	/**
	 * One handler receives both web service replies and the internal 5004 message, told apart only
	 * by msg.what.
	 */
	private ResultHandler resultHandler;
	private LoadDataProgress dataProgress;
	
	private TextView phoneText,emailText,nicknameText,sexText,signText;	
	private RemoteImageView headImage;	
	private LinearLayout headLayout,sexLayout,emailLayout,signLayout,phoneLayout,nicknameLayout;
	
	private SelectPicPopup picPopup; // 相册popup
	private TextView popupTitle;
	private Button cameraButton; // 相机
	private Button picButton; // 图片
	private Button cancelButton; // 取消
	
	private TextView titleText,headFaceLabel,nicknameLabel,sexLabel,emailLabel,signLabel,phoneLabel;
	
	private final String headFaceMethod = "updateHeadFace";//头像提交
	/**
	 * whatLoadInfo and whatUpdateHead are handed to WebServicePool and matched in handleMessage,
	 * so they must stay distinct from each other and from 5004.
	 */
	private final int whatLoadInfo = 1;
	private final int whatUpdateHead = 4;
	/**
	 * Holds the cropped head image from onActivityResult until the upload reply; read by the 5004
	 * case, uploadHeadFace and the whatUpdateHead case, and recycled in onDestroy.
	 */
	private Bitmap headBitmap;
	private ImageView nicknameRightIcon;
	/**
	 * Request code for FixNickName; onActivityResult re-queries the profile for it whatever the
	 * result code.
	 */
	private final int requestNickname = 100; //请求修改昵称返回
	private Context activityContext = this;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.buy_personinfo);
		// Created before requestUserInfo because the request is given this handler to reply to.
		resultHandler = new ResultHandler();
		initViews();
		
		// Must exist before any upload path calls show or dismiss on it.
		loadDialog = createLoadingDialog(R.string.loaddata); // 创建加载进度条
		requestUserInfo();

	}
	
	private void initViews(){
		dataProgress = (LoadDataProgress)findViewById(R.id.wid_loaddata);
		
		RelativeLayout top_rel = (RelativeLayout)this.findViewById(R.id.buy_rel_topmenubg);//顶部背景
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR,top_rel);
		
		phoneText =	(TextView) findViewById(R.id.buy_personinfo_tv_phone);
		nicknameText = (TextView) findViewById(R.id.buy_personinfo_tv_nikename);
		emailText = (TextView) findViewById(R.id.buy_personinfo_tv_email);
		sexText = (TextView) findViewById(R.id.buy_personinfo_tv_sex);
		signText = (TextView) findViewById(R.id.buy_personinfo_tv_sign);	
		headLayout = (LinearLayout) findViewById(R.id.buy_personinfo_ll_head);
		sexLayout = (LinearLayout) findViewById(R.id.buy_personinfo_ll_sex);
		emailLayout = (LinearLayout) findViewById(R.id.buy_personinfo_ll_email);
		signLayout = (LinearLayout) findViewById(R.id.buy_personinfo_ll_sign);
		phoneLayout =	(LinearLayout) findViewById(R.id.buy_personinfo_ll_phone);
		nicknameLayout = (LinearLayout) findViewById(R.id.buy_personinfo_ll_nikename);		
		titleText = (TextView)findViewById(R.id.buy_personinfo_tv_title);
		headFaceLabel = (TextView)findViewById(R.id.buy_personinfo_tv_headface);
		nicknameLabel = (TextView)findViewById(R.id.buy_personinfo_tv_nickname);
		sexLabel = (TextView)findViewById(R.id.buy_personinfo_tv_sexleft);
		emailLabel = (TextView)findViewById(R.id.buy_personinfo_tv_emailileft);
		signLabel = (TextView)findViewById(R.id.buy_personinfo_tv_signleft);
		phoneLabel = (TextView)findViewById(R.id.buy_personinfo_tv_phoneleft);
		
		backButton = (Button) findViewById(R.id.buy_personinfo_btn_back);	
		ButtonColorFilter.setButtonFocusChanged(backButton);
		headImage = (RemoteImageView) findViewById(R.id.buy_personinfo_img_head);
		nicknameRightIcon = (ImageView) this.findViewById(R.id.buy_personinfo_img_nikename);
		
		// Every row and the back button go to onClick, which switches on the view id.
		headLayout.setOnClickListener(this);
		sexLayout.setOnClickListener(this);
		emailLayout.setOnClickListener(this);
		signLayout.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
		nicknameLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);

		
	}
	
	
	/**
	 * Builds a new ClientPersionInfo on every call, so it shows whatever the local copy holds;
	 * onResume calls it, so the screen is re-read each time it returns to the foreground.
	 */
	private void refreshUserInfo(){
		ClientPersionInfo persionInfo = new ClientPersionInfo(activityContext);
		
		if(persionInfo != null){
			phoneText.setText(persionInfo.getPhone());
			nicknameText.setText(persionInfo.getUserNikeName());
			emailText.setText(persionInfo.getUserEmail());
			
			//性别  0 女  1 男
			if("0".equals(persionInfo.getUserSex())){
				sexText.setText("女");
			}else{
				sexText.setText("男");
			}
			
			// A null sign leaves whatever text the view already had.
			if (persionInfo.getUserSign() != null) {
				signText.setText(persionInfo.getUserSign());
			}
				
			headImage.setImageUrl(persionInfo.getUserHeadFace());
		}
		// Conversion works on each view's current text, so it has to follow the setText calls
		// above; the nickname label is then set to a fixed string.
		if("1".equals(HQCHApplication.isTraditional)){
			FunctionPublic.convertToFantiWithTextView(titleText);
			FunctionPublic.convertToFantiWithTextView(headFaceLabel);
			FunctionPublic.convertToFantiWithTextView(nicknameLabel);
			FunctionPublic.convertToFantiWithTextView(sexLabel);
			FunctionPublic.convertToFantiWithTextView(emailLabel);
			FunctionPublic.convertToFantiWithTextView(signLabel);
			FunctionPublic.convertToFantiWithTextView(phoneLabel);
			FunctionPublic.convertToFantiWithTextView(emailText);
			FunctionPublic.convertToFantiWithTextView(nicknameText);
			FunctionPublic.convertToFantiWithTextView(sexText);
			FunctionPublic.convertToFantiWithTextView(signText);
			FunctionPublic.convertToFantiWithTextView(phoneText);
			nicknameLabel.setText("暱稱");
		}
	}
	
	/**
	 * Sends appId and user id as JSON to the member "detail" method; the reply arrives as
	 * whatLoadInfo.
	 */
	private void requestUserInfo(){
		//查询会员详细信息
        Map<String,Object> map=new HashMap<String, Object>();
        map.put("appId", HQCHApplication.CLIENT_FLAG);      
        map.put("id", getInfo().getUserId());
        WebServicePool pool = new WebServicePool(whatLoadInfo, resultHandler, "json", map2Json(map),
                "http://ws.service.example",
                YYGYContants.BUY_SUBURL_MEMBER,
                "detail");
        pool.doRequest(pool);
	}
	
	private void showLoadFailure() {
		// Shows an error state with a retry action; the retry shows the loading state again and
		// re-sends the same query.
		dataProgress.showError(R.string.loadfail, true, false, "255");
		dataProgress.setInterfaceRef(new IReloadDataProgress() {

			@Override
			public void reloadData() {
				dataProgress.show(R.string.loaddata, true, true, "255");
				requestUserInfo();

			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 5001: // 本地相机
			// Crops the image the camera wrote to ImgUtil.imageUriFromCamera; a cancelled capture
			// does nothing.
			if (resultCode == RESULT_OK && ImgUtil.imageUriFromCamera != null) {
				ImgUtil.cropImage(this, ImgUtil.imageUriFromCamera);
			}
			break;
		case 5002: // 本地图片
			if (data != null) {
				if (data.getData() != null) {
					// Turns the picked item's URI into a file path, then into a content URI,
					// before cropping; no resultCode check is made here, only that data is
					// present.
					ImgUtil.cropImage(this, FunctionPublic.getImageContentUri(activityContext,new File(ImgUtil.getPath(PersonInfo.this,data.getData()))));
				}
			}
			break;
		
		case 5003:
			// 拿到剪切数据
			if (resultCode == RESULT_OK && ImgUtil.cropImageUri != null) {
				try {
					headBitmap = ImgUtil.getBitmapFromUri(ImgUtil.cropImageUri,PersonInfo.this);

					// A failed decode returns before the loading dialog is shown.
					if(headBitmap == null){
						return;
					}
					// The thread only posts 5004; the upload itself then starts from handleMessage
					// on the main thread.
					loadDialog.show();
					// 开启一个线程上传图片
					new Thread(new Runnable() {

						@Override
						public void run() {
							resultHandler
									.sendEmptyMessage(5004);
						}
					}).start();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		// Re-queries after the nickname screen closes, whether it saved or not.
		case requestNickname:
				requestUserInfo();
			break;
		default:
			break;
		}
	}
	
	@SuppressLint("HandlerLeak")
	class ResultHandler extends Handler{

		private ResultHandler() {}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle bundle = msg.getData();
			String soapResult = bundle.getString("soresult");
			switch (msg.what) {
			case whatLoadInfo:
				dataProgress.hidden();
				// Only a successful reply is parsed; nickNameRight is stored locally and "0" hides
				// the nickname arrow, any other value shows it.
				if(checkResult(soapResult, "个人信息获取失败", null)){
					BuyLoginVo loginVo = JsonParserBuy.parseJson2Vo(soapResult, BuyLoginVo.class);
					getInfo().updateNikeNameRight(loginVo.getNickNameRight());
					if("0".equals(loginVo.getNickNameRight())){
						nicknameRightIcon.setVisibility(View.INVISIBLE);
					}else {
						nicknameRightIcon.setVisibility(View.VISIBLE);
					}
				}else{//加载失败
					showLoadFailure();
				}
				break;
			case 5004:
				if (headBitmap != null) {
					uploadHeadFace(whatUpdateHead);
				}
				break;
			case whatUpdateHead:
				// Dismissed before the result check so the dialog closes on both success and
				// failure.
				loadDialog.dismiss();
				if(checkResult(soapResult, "图片提交失败,请重试", "图片提交成功")){
					String headStr;
					try {
						// Appends "?t=" and the current millis, so a returned headFace of h.png is
						// stored as h.png?t=<millis> and differs after every upload.
						headStr = new JSONObject(soapResult).getString("headFace")+"?t="+System.currentTimeMillis();
						// 更新本地
						getInfo().updateUserHeadFace(headStr);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Shows the local bitmap even if reading headFace from the JSON failed.
					headImage.setImageBitmap(headBitmap);
				}
				break;
			default:
				break;
			}
			
		}
		
	}
	
	/**
	 * 上传图片
	 */
	private void uploadHeadFace(int what) {
		loadDialog.show();// 获取图片要显示进度条

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("id", getInfo().getUserId());
		// The bitmap goes in the JSON as a string made by ImgUtil.pic2String.
		map.put("headFace", ImgUtil.pic2String(headBitmap));

		WebServicePool pool = new WebServicePool(what, resultHandler, "json", map2Json(map),
				"http://ws.service.example",
				YYGYContants.BUY_SUBURL_MEMBER, headFaceMethod);
		pool.doRequest(pool);

	}
	
	@Override
	protected void onDestroy() {
		// Recycles only a live bitmap, so a second onDestroy or a never-set image is skipped.
		if(headBitmap != null && !headBitmap.isRecycled()){
			headBitmap.recycle();
			headBitmap = null;
		}
		super.onDestroy();
	}
	
	
	
	@Override
	public void onClick(View v) {
		Intent it = new Intent();
		switch (v.getId()) {
		case R.id.buy_personinfo_btn_back:
			// Result code 1 is set before finishing, as the hardware back key also does.
			setResult(1);
			finish();
			break;
		case R.id.buy_personinfo_ll_head:
			// The popup is built once and reused; a tap on the head row toggles it.
			if (picPopup == null) {
				picPopup = new SelectPicPopup(PersonInfo.this, "更换头像");
			}
			if (picPopup.isShowing()) {
				picPopup.dismiss();
			} else {
				// phoneLayout is only the anchor that supplies the window; Gravity.BOTTOM places
				// the popup at the bottom of the screen.
				picPopup.showAtLocation(phoneLayout, Gravity.BOTTOM, 0, 0);
			}
			break;
		case R.id.buy_personinfo_ll_email:
			it.setClass(this, UpdateInfo.class);
			// UpdateInfo is told which row was tapped by the type extra (3, 4 or 5); no result is
			// awaited, onResume re-reads the local data.
			it.putExtra("type", 3);
			startActivity(it);
			break;
		case R.id.buy_personinfo_ll_sex:
			it.setClass(this, UpdateInfo.class);
			it.putExtra("type", 4);
			startActivity(it);
			break;
		case R.id.buy_personinfo_ll_sign:
			it.setClass(this, UpdateInfo.class);
			it.putExtra("type", 5);
			startActivity(it);
			break;
		case R.id.buy_personinfo_ll_phone:
			it.setClass(this, FixPhone.class);
			it.putExtra("phone", getInfo().getPhone());
			startActivity(it);
			break;
		case R.id.buy_personinfo_ll_nikename:
			it.setClass(this, FixNickName.class);
			// Only the nickname screen is started for a result, so onActivityResult can re-query
			// the nickname arrow state.
			startActivityForResult(it, requestNickname);
			break;
	
		case R.id.dialog_selpic_btn_camera: // 打开照相机
			// Without the camera permission it is requested instead; onRequestPermissionsResult
			// opens the camera once granted.
			if (ActivityCompat.checkSelfPermission(this, PublicUtil.cameraPermission) == PackageManager.PERMISSION_GRANTED) {
				ImgUtil.openCameraImage(PersonInfo.this);
				picPopup.dismiss();
			} else {
				PublicUtil.requestPermissions(this, PublicUtil.cameraPermission);
			}
			break;
		case R.id.dialog_selpic_btn_pic: // 本地图片
			ImgUtil.openLocalImage(PersonInfo.this);
			picPopup.dismiss();
			break;
		case R.id.dialog_selpic_btn_cancel:
			picPopup.dismiss();
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		
		refreshUserInfo();
		super.onResume();
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 点击手机back按钮操作
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(1);
			finish();
			return true;
		}
		return false;
	}
	
	/**
	 * Inflates dialog_selpic and stores its title and buttons in the activity's fields; button
	 * clicks go to the activity's onClick, where their ids are matched.
	 */
	class SelectPicPopup extends PopupWindow {
		public SelectPicPopup(Context context, String title) {
			super(context);
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.dialog_selpic, null);

			popupTitle = (TextView) view.findViewById(R.id.xf_tv);
			cameraButton = (Button) view.findViewById(R.id.dialog_selpic_btn_camera);
			picButton = (Button) view.findViewById(R.id.dialog_selpic_btn_pic);
			cancelButton = (Button) view.findViewById(R.id.dialog_selpic_btn_cancel);

			// In this mode the title and each button's current text are converted in place.
			if ("1".equals(HQCHApplication.isMacao)) {
				FunctionPublic.convertToFantiWithTextView(popupTitle);
				cameraButton.setText(FunctionPublic.convertToFanti(cameraButton.getText().toString()));
				picButton.setText(FunctionPublic.convertToFanti(picButton.getText().toString()));
				cancelButton.setText(FunctionPublic.convertToFanti(cancelButton.getText().toString()));
			}
			ButtonColorFilter.setButtonFocusChanged(cancelButton);
			ButtonColorFilter.setButtonFocusChanged(picButton);
			ButtonColorFilter.setButtonFocusChanged(cameraButton);

			cameraButton.setOnClickListener(PersonInfo.this);
			picButton.setOnClickListener(PersonInfo.this);
			cancelButton.setOnClickListener(PersonInfo.this);

			popupTitle.setText(title);

			// With no background and outside touches allowed, a tap outside the popup can dismiss
			// it.
			this.setBackgroundDrawable(null);
			this.setContentView(view);
			this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);// 设置view宽
			this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			this.setOutsideTouchable(true);
			this.setTouchable(true);
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// 请求被打断时结果数组为空
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			//同意了权限打开相机
			ImgUtil.openCameraImage(PersonInfo.this);
			// picPopup is set here because the request only comes from its camera button; only the
			// first result is checked since one permission is asked for.
			picPopup.dismiss();
		}
	}
}
