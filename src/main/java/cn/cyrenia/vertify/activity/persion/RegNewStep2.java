/*
 * Second registration screen: collects nickname, sex and an image verification code, and submits
 * them with the phone, email and password passed from the previous step. The code image request
 * and the registration both go through WebServicePool to the member service, using request codes 2
 * and 1, and RegHandler dispatches the replies by those codes. On success the returned user data
 * is stored in ClientPersionInfo and the screen finishes with result 1; a failed reply whose
 * retFlag is "2" finishes with -1. The submitting flag stops a second submit until a registration
 * reply has been handled.
 */
package cn.cyrenia.vertify.activity.persion;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.cyrenia.ckj10888946.HQCHApplication;
import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.ckj10888946.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.buy.BuyRegVo;
import cn.cyrenia.mcd.vo.buy.JsonParserBuy;
import cn.cyrenia.mcd.widget.RemoteImageView;
import cn.cyrenia.vertify.activity.buy.BuyBaseAct;
import cn.cyrenia.vertify.base.ClientPersionInfo;
import cn.cyrenia.vertify.network.request.WebServicePool;

import java.util.HashMap;
import java.util.Map;

/**
 * 提交注册第二步
 * 设置用户昵称，性别等信息
 */
public class RegNewStep2 extends BuyBaseAct implements View.OnClickListener {

    private Button backButton, submitButton;
    private EditText nickNameEdit, codeEdit;
    private RemoteImageView codeImage;

    private RadioGroup sexGroup;

    private RegHandler handler;

    private BuyRegVo regResult;

    /**
     * Read from the Intent extras "phone", "email" and "password" and sent unchanged in the
     * registration request.
     */
    private String phone, email, password;//上一步传过来的数据

    private String codeRequestName = "getCode";
    private String registerRequestName = "registerNew";

    /**
     * Passed as WebServicePool request codes and returned as msg.what, so RegHandler's cases must
     * match these values.
     */
    private final int stepCodeType = 2;
    private final int stepRegisterType = 1;
    /**
     * "1" unless the female radio button is checked, which sets "0".
     */
    private String sexValue = "1";//性别 字符串



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.p_reg_new_step2);

        // Created before initViews, whose verification code request ends in a reply that dismisses
        // this dialog.
        loadDialog = createLoadingDialog(R.string.loaddata);

        phone = this.getIntent().getStringExtra("phone");
        email = this.getIntent().getStringExtra("email");
        password = this.getIntent().getStringExtra("password");

        // Must exist before initViews, because requestVerifyCode hands this handler to
        // WebServicePool.
        handler = new RegHandler();

        initViews();
    }

    private void initViews() {
        // The code image is requested as soon as the screen opens; its reply is handled in the
        // stepCodeType case.
        requestVerifyCode(stepCodeType);
        RelativeLayout topmenuBG = (RelativeLayout) this.findViewById(R.id.buy_rel_topmenubg);
        FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topmenuBG);//设置背景颜色
        submitButton = (Button) findViewById(R.id.buy_reg_step2_btn_sure);
        backButton = (Button) findViewById(R.id.buy_reg_step2_btn_back);

        nickNameEdit = (EditText) this.findViewById(R.id.buy_reg_step2_et_nikename);
        codeEdit = (EditText) this.findViewById(R.id.buy_reg_step2_et_code);
        codeImage = (RemoteImageView) this.findViewById(R.id.buy_reg_step2_img_code);//验证码图片

        sexGroup = (RadioGroup) this.findViewById(R.id.buy_reg_step2_radio);

        codeImage.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        sexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the female button maps to "1".
                if (checkedId == R.id.buy_reg_step2_famel) // 女
                    sexValue = "0";
                else {
                    sexValue = "1";
                }

            }
        });
    }

    /**
     * 提交前的判断
     */
    private void validateForm() {

        // Checks run in order and only the first failure is shown; the trimmed nickname must be
        // non-empty and at most 10 characters (11 is rejected), and the code only has to be
        // non-empty.
        if (StringUtil.isNull(nickNameEdit.getText().toString().trim())) {
            initToast("请输入昵称", Toast.LENGTH_SHORT);
        } else if (nickNameEdit.getText().toString().trim().length() > 10) {
            initToast("昵称长度不能超过10", Toast.LENGTH_SHORT);
        } else if (StringUtil.isNull(codeEdit.getText().toString().trim())) {
            initToast("请输入验证码", Toast.LENGTH_SHORT);
        } else {
            //验证成功后，提交注册
            loadDialog.show();
            sendRegister(stepRegisterType);
        }
    }

    private boolean submitting = false;

    private void sendRegister(int requestCode) {
        // Set before the request is sent and cleared only in the registration reply branch;
        // onClick ignores submit taps while it is true.
        submitting = true;
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("appId", HQCHApplication.CLIENT_FLAG);
        // Nickname and code are sent as typed, untrimmed, even though validation looked at the
        // trimmed text.
        parameters.put("nickName", nickNameEdit.getText().toString());
        parameters.put("sex", sexValue);
        parameters.put("email", email);
        parameters.put("password", password);
        parameters.put("phone", phone);
        parameters.put("code", codeEdit.getText().toString());

        // The parameters are turned into JSON by map2Json; the reply reaches RegHandler with what
        // equal to requestCode.
        WebServicePool servicePool = new WebServicePool(requestCode, handler, "json",
                map2Json(parameters), "http://ws.appserver.example",
                YYGYContants.BUY_SUBURL_MEMBER, registerRequestName);
        servicePool.doRequest(servicePool);

    }

    /**
     * 获取验证码图片
     */
    private void requestVerifyCode(int requestCode) {
        // The getCode call is sent with an empty parameter map.
        HashMap<String, Object> map = new HashMap<String, Object>();
        WebServicePool servicePool = new WebServicePool(requestCode, handler, "json",
                map2Json(map), "http://ws.appserver.example",
                YYGYContants.BUY_SUBURL_MEMBER, codeRequestName);
        servicePool.doRequest(servicePool);

    }

    class RegHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            String result = data.getString("soresult");// 调用WEBSERVICE后返回的结果字符串
            switch (msg.what) {
                case stepRegisterType: // 注册
                    loadDialog.dismiss();
                    // 解析注册后返回的用户信息
                    regResult = JsonParserBuy.parseJson2Vo(result, BuyRegVo.class);
                    if (checkResult(result, getText(R.string.reg_fail).toString(), getText(R.string.reg_success).toString())) {
                        // 注册成功后保存用户信息
                        if (regResult != null) {
                            ClientPersionInfo info = new ClientPersionInfo(mContext);

                            info.updateUserId(regResult.getId());
                            info.updatePhone(regResult.getPhone());
                            info.updateUserNikeName(regResult.getNickName());
                            info.updateUserSex(regResult.getSex());
                            info.updateUserEmail(regResult.getEmail());
                            info.updateUserToken(regResult.getToken());
                            info.updateUserViewPower(regResult.getUserPowerLevel());
                            // The head image is reset to null for the new account.
                            info.updateUserHeadFace(null);
                        }
                        setResult(1);
                        finish();
                        submitting = false;
                    } else {
                        submitting = false;
                        // On any other failure the screen stays open and the user can submit
                        // again.
                        if (regResult != null && "2".equals(regResult.getRetFlag())) {
                            setResult(-1);
                            finish();
                        }
                    }
                    break;
                case stepCodeType:
                    loadDialog.dismiss();
                    // On success the image shows the URL from codePngUrl; on failure the image URL
                    // is set to null.
                    if (checkResult(result, "验证码获取失败,请重试", null)) {
                        regResult = JsonParserBuy.parseJson2Vo(result, BuyRegVo.class);
                        if (regResult != null) {
                            codeImage.setImageUrl(regResult.getCodePngUrl());
                        }
                    } else {
                        codeImage.setImageUrl(null);
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.buy_reg_step2_btn_sure) {
            if (!submitting)
                validateForm();
        } else if (id == R.id.buy_reg_step2_img_code) {
            // Tapping the code image shows the dialog and requests a fresh code, which is handled
            // by the same stepCodeType branch.
            loadDialog.show();
            requestVerifyCode(stepCodeType);
        } else if (id == R.id.buy_reg_step2_btn_back) {
            //返回
            finish();
        }
    }
}
