/*
 * Binds or rebinds the member's withdrawal account, using an SMS code. The phone and any existing
 * account id arrive as intent extras from SpreadApplyWithdraw. The code button sends an SMS
 * request, and the confirm button sends the bind request. BindingHandler handles both replies by
 * msg.what, plus countdown ticks as message 3. A successful SMS reply stores the send time and
 * wait length in static fields of YYGYContants and starts a thread that posts a tick each second.
 * A successful bind returns result code 1 and closes the screen.
 */
package cn.cyrenia.vertify.activity.appSpread;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyrenia.ckj10888946.HQCHApplication;
import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.ckj10888946.YYGYContants;
import cn.cyrenia.mcd.util.ButtonColorFilter;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.base.RetVo;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.vertify.activity.BaseAct;
import cn.cyrenia.vertify.base.ClientInitInfoHelpler;
import cn.cyrenia.vertify.network.request.WebServicePool;

import java.util.HashMap;
import java.util.Map;

/** 绑定账号 */
public class SpreadBindingAccount extends BaseAct implements View.OnClickListener {
    private RelativeLayout topMenuLayout;
    private Button btnBack, btnSure,btnValidate;
    private TextView tvTitle;
    private EditText etName,etAccount,etValidate;
    private LoadDataProgress loadProgress;
    private BindingHandler handler;
    /**
     * Written by the countdown thread and read on the main thread in the handler, hence volatile.
     */
    private volatile int countdown;//倒数读秒
    private String phone;//手机号
    /**
     * May be null or empty when no account is bound yet; bindAccount then sends an empty string.
     */
    private String withdrawAccountId;//提现账号id

    /**
     * Request ids double as msg.what values; 3 is taken by countdown ticks, so no request may use
     * it.
     */
    private final int bindRequestId = 1;//绑定账号id
    private final String bindMethod = "bindingAccount";//绑定账号
    private String smsMethod="sendSMS";//发送短信方法
    private final int smsRequestId = 2;//发送短信id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spread_bingding_account_layout);
        // Extras supplied by SpreadApplyWithdraw when the account row is tapped.
        phone = getIntent().getStringExtra("phone");
        withdrawAccountId = getIntent().getStringExtra("withdrawAccountId");
        initViews();
    }

    private void initViews(){
        topMenuLayout = (RelativeLayout)findViewById(R.id.spread_binding_topmenubg);
        btnBack = (Button)findViewById(R.id.spread_binding_btn_back);
        tvTitle = (TextView)findViewById(R.id.spread_binding_tv_title);
        etName = (EditText)findViewById(R.id.spread_binding_et_name);
        etAccount = (EditText)findViewById(R.id.spread_binding_et_account);
        etValidate = (EditText)findViewById(R.id.spread_binding_et_validate);
        btnValidate = (Button)findViewById(R.id.spread_binding_btn_validate);
        btnSure = (Button)findViewById(R.id.spread_binding_btn_sure);

        FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenuLayout);

        loadProgress = (LoadDataProgress)findViewById(R.id.wid_loaddata);
        // Nothing loads on open, so the progress widget starts hidden.
        loadProgress.hidden();
        handler = new BindingHandler();

        btnBack.setOnClickListener(this);
        btnSure.setOnClickListener(this);
        btnValidate.setOnClickListener(this);

        ButtonColorFilter.setButtonFocusChanged(btnSure);
        ButtonColorFilter.setButtonFocusChanged(btnValidate);
    }

    /**
     * Sends the trimmed fields exactly as typed; no local check is made before the request.
     */
    private void bindAccount(int reqId){
        Map<String,Object> paramsMap = new HashMap<String,Object>();
        paramsMap.put("appId", HQCHApplication.CLIENT_FLAG);
        paramsMap.put("memberId",getInfo().getUserId());
        paramsMap.put("withdrawAccountId",StringUtil.isNotNull(withdrawAccountId) ? withdrawAccountId : "");
        paramsMap.put("withdrawAccount",etAccount.getText().toString().trim());
        paramsMap.put("realName",etName.getText().toString().trim());
        paramsMap.put("smsCode",etValidate.getText().toString().trim());
        paramsMap.put("withdrawType","1");
        WebServicePool pool = new WebServicePool(reqId, handler, "json", map2Json(paramsMap), "http://ws.service.example", YYGYContants.APP_SPREAD_BASE, bindMethod);
        pool.doRequest(pool);
    }

    /**发送验证码*/
    private void sendSmsCode(){
        // phone must be non-null here, since its length is read directly.
        String paddedPhone = phone;
        // The phone is padded with trailing zeros to 11 characters before hashing, e.g. "12345"
        // becomes "12345000000". Longer numbers are hashed unchanged. The loop bound uses phone,
        // not paddedPhone, so it is fixed at the start.
        if(phone.length()<11){//补位
            for(int i=0;i<11-phone.length();i++){
                paddedPhone=paddedPhone+"0";
            }
        }
        // The verify code is derived from the padded phone and the client flag; the unpadded phone
        // is sent alongside it.
        String code = ClientInitInfoHelpler.encryptByMD5(paddedPhone, HQCHApplication.CLIENT_FLAG);
        Map<String,Object> paramsMap = new HashMap<String,Object>();
        paramsMap.put("appId", HQCHApplication.CLIENT_FLAG);
        paramsMap.put("phone",phone);//手机号
        paramsMap.put("verifyCode",code);//加密电话号码
        WebServicePool pool = new WebServicePool(smsRequestId,handler,"json",map2Json(paramsMap),"http://ws.service.example",YYGYContants.BUY_SUBURL_SMS,smsMethod);
        pool.doRequest(pool);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.spread_binding_btn_back:
                finish();
                break;
            case R.id.spread_binding_btn_sure:
                bindAccount(bindRequestId);
                break;
            case R.id.spread_binding_btn_validate://发送验证码
                sendSmsCode();
                break;
            default:
                break;
        }
    }

    /**开始倒数*/
    private void startCountdown(){
        // Whole seconds since the last successful send. Because the time is static, reopening the
        // screen resumes a running wait. For example, with SMS_COUTTIME 120 and a send 30 s ago,
        // countdown starts at 90. A negative diff, or one at or past the limit, starts nothing.
        int diff = (int)((System.currentTimeMillis() - YYGYContants.SMS_LAST_SENDTIME)/1000);//从上一次发短信开始，到现在共耗时多少秒
        if(diff >= 0 && diff <YYGYContants.SMS_COUTTIME){
            countdown = (diff == 0 ? YYGYContants.SMS_COUTTIME : (YYGYContants.SMS_COUTTIME - diff));
            // Sleeps off the main thread and only posts ticks; the button itself is updated in the
            // handler.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    while(countdown > 0){
                        try {
                            Thread.sleep(1000);
                            // Each tick goes through the handler because the button may only be
                            // changed on the main thread. The count is lowered first, so the
                            // last tick reads 0.
                            countdown--;
                            handler.sendEmptyMessage(3);
                        } catch (InterruptedException e) {
                            // An interrupt is only logged; the loop keeps going until countdown
                            // reaches 0.
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        }
    }

    class BindingHandler extends Handler {

        private BindingHandler() {}

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            String result = bundle.getString("soresult");
            switch (msg.what) {
                case bindRequestId://绑定账号
                    boolean flag = checkResult(result, "地址绑定失败", "地址绑定成功");
                    if(flag){
                        Intent intent = new Intent();
                        // Result code 1 is what SpreadApplyWithdraw.onActivityResult waits for
                        // before reloading.
                        setResult(1,intent);
                        finish();
                    }
                    break;
                case smsRequestId://发送验证码
                    // A null return is ignored here, and nothing else happens for that reply.
                    RetVo retVo = getRetResult(result,"获取短信验证码失败");
                    if(retVo!=null){
                        if(retVo.getRetFlag() == 1){
                            // The send time is stored before startCountdown, so diff there is 0
                            // and the full wait is used.
                            YYGYContants.SMS_LAST_SENDTIME = System.currentTimeMillis();
                            // waitTime is multiplied by 60 to count seconds, so a waitTime of 2
                            // gives 120.
                            YYGYContants.SMS_COUTTIME = retVo.getWaitTime() * 60;
                            startCountdown();
                            initToast(retVo.getRetMsg(),1);
                        }else{
                            initToast(retVo.getRetMsg(), Toast.LENGTH_SHORT);
                        }
                    }
                    break;
                case 3://倒计时
                    // Shows the seconds left and keeps the button unclickable while the count is
                    // positive. At 0 it restores the label and clickability.
                    btnValidate.setText("("+countdown+"秒)");
                    if(countdown<=0){
                        btnValidate.setText("获取验证码");
                        btnValidate.setClickable(true);
                    }else{
                        btnValidate.setClickable(false);
                    }
                    break;
                default:
                    break;
            }
        }
    }
    
}
