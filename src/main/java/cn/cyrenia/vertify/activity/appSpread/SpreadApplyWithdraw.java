/*
 * Lets the member request a withdrawal of commission points. On creation the views are set up and
 * a detail request is sent through WebServicePool. Its reply reaches WithdrawHandler, which parses
 * it into withdrawDetail and fills the screen. The text watcher, the account row and the rule link
 * all read that shared field, so they rely on the detail reply having been parsed. Tapping the
 * account row opens SpreadBindingAccount for a result, and a result code of 1 reloads the details.
 * Submitting checks both inputs, sends the apply request, and on success opens the history screen
 * and closes this one.
 */
package cn.cyrenia.vertify.activity.appSpread;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj10888946.HQCHApplication;
import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.ckj10888946.YYGYContants;
import cn.cyrenia.mcd.util.ButtonColorFilter;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.jsonparse.JsonParserUtil;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.appSpread.SpreadWithdrawDetailVo;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.vertify.activity.BaseAct;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import java.util.HashMap;
import java.util.Map;

/** 申请提现 */
public class SpreadApplyWithdraw extends BaseAct implements View.OnClickListener {
    private RelativeLayout topMenuLayout;
    private Button btnBack, btnSure;
    private TextView tvCanWithdraw,tvAccount,tvRule;
    private EditText etPoints;
    private LinearLayout llAccount;
    private LoadDataProgress loadProgress;
    /**
     * Built on the main thread in initViews, so replies from both requests are handled there and
     * may touch views directly.
     */
    private SpreadApplyWithdraw.WithdrawHandler handler;
    /**
     * Set only when a detail reply passes the checks in WithdrawHandler, and replaced on every
     * reload.
     */
    private SpreadWithdrawDetailVo withdrawDetail;//提现明细
    /**
     * Copied from withdrawDetail in showDetail; submitting is refused while it is empty.
     */
    private String withdrawAccountId;//提现账号id

    /**
     * Request ids come back as msg.what and are matched in WithdrawHandler's switch. They are
     * final ints with literal values, so they can serve as case labels, and they must stay
     * distinct.
     */
    private final int detailRequestId = 1;//获取提现详情id
    private final String detailMethod = "withdrawDetail";//获取提现详情
    private final int applyRequestId = 2;//申请提现id
    private final String applyMethod = "applyWithdraw";//申请提现
    /**
     * Matched in onActivityResult to recognise the return from SpreadBindingAccount.
     */
    private final int bindAccountRequestCode = 3;//绑定提现账号
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spread_apply_withdraw_layout);
        initViews();

    }

    private void initViews(){
        topMenuLayout = (RelativeLayout) findViewById(R.id.spread_apply_withdraw_topmenubg);
        btnBack = (Button)findViewById(R.id.spread_apply_withdraw_btn_back);
        tvCanWithdraw = (TextView)findViewById(R.id.spread_apply_withdraw_tv_canwithdraw);
        etPoints = (EditText)findViewById(R.id.spread_apply_withdraw_et);
        tvAccount = (TextView)findViewById(R.id.spread_apply_withdraw_tv_account);
        llAccount = (LinearLayout)findViewById(R.id.spread_apply_withdraw_ll_account);
        btnSure = (Button)findViewById(R.id.spread_apply_withdraw_btn_sure);
        tvRule = (TextView)findViewById(R.id.spread_apply_withdraw_tv_rule);

        FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topMenuLayout);

        loadProgress = (LoadDataProgress)findViewById(R.id.wid_loaddata);
        handler = new SpreadApplyWithdraw.WithdrawHandler();

        tvAccount.setHintTextColor(FunctionPublic.convertColor("#d9d9d9"));
        etPoints.setHintTextColor(FunctionPublic.convertColor("#d9d9d9"));

        btnBack.setOnClickListener(this);
        btnSure.setOnClickListener(this);
        llAccount.setOnClickListener(this);
        tvRule.setOnClickListener(this);

        ButtonColorFilter.setButtonFocusChanged(btnSure);

        etPoints.addTextChangedListener(new TextWatcher() {//金额框变动
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Caps the input at the available points. For example, with 120.5 available,
                // typing 200 resets the text to "120". That reset fires this callback again with
                // 120, which is not above 120.5, so it does not loop.
                if(FunctionPublic.str2int(s.toString()) > withdrawDetail.getCanWithdrawPoints()){
                    initToast("不能超过最大可提取佣金点");
                    etPoints.setText(""+(int)withdrawDetail.getCanWithdrawPoints());
                }else{
                    withdrawDetail.getChangeRatio();//1点=？(元)
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Details are loaded once on creation, and again after a successful bind or a manual
        // retry.
        loadWithdrawDetail(detailRequestId);
    }

    /**
     * Sends appId and memberId as JSON; the reply arrives at the handler tagged with reqId.
     */
    private void loadWithdrawDetail(int reqId){
        Map<String,Object> paramsMap = new HashMap<String,Object>();
        paramsMap.put("appId", HQCHApplication.CLIENT_FLAG);
        paramsMap.put("memberId",getInfo().getUserId());
        WebServicePool pool = new WebServicePool(reqId, handler, "json", map2Json(paramsMap), "http://ws.service.example", YYGYContants.APP_SPREAD_BASE, detailMethod);
        pool.doRequest(pool);
    }

    private void applyWithdraw(int reqId){
        Map<String,Object> paramsMap = new HashMap<String,Object>();
        paramsMap.put("appId", HQCHApplication.CLIENT_FLAG);
        paramsMap.put("memberId",getInfo().getUserId());
        // Points go to the server as the trimmed text, not as a parsed number.
        paramsMap.put("points",etPoints.getText().toString().trim());
        paramsMap.put("receivablesAccountId",withdrawAccountId);//收款账号
        WebServicePool pool = new WebServicePool(reqId, handler, "json", map2Json(paramsMap), "http://ws.service.example", YYGYContants.APP_SPREAD_BASE, applyMethod);
        pool.doRequest(pool);
    }

    /**赋值数据*/
    private void showDetail(){
        if(withdrawDetail != null){
            // The int cast drops any fraction, so 99.9 available points shows as 99.
            tvCanWithdraw.setText(""+(int)withdrawDetail.getCanWithdrawPoints());//可提现金点
            withdrawAccountId = withdrawDetail.getWithdrawAccountId();//提现账号id
            // An absent account sets empty text, which keeps the grey hint visible.
            tvAccount.setText(StringUtil.isNotNull(withdrawDetail.getWithdrawAccount()) ?""+withdrawDetail.getWithdrawAccount() : "");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SpreadBindingAccount returns code 1 only after a successful bind, so any other return
        // leaves the screen as it is.
        if(requestCode == bindAccountRequestCode && resultCode == 1){
            loadWithdrawDetail(detailRequestId);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.spread_apply_withdraw_btn_back:
                finish();
                break;
            case R.id.spread_apply_withdraw_btn_sure:
                // Points are checked before the account, so at most one toast appears per tap, and
                // the request goes out only when both are non-empty.
                if(StringUtil.isNull(etPoints.getText().toString().trim())){
                    initToast("请填写提取点数");
                }else if(StringUtil.isNull(withdrawAccountId)){
                    initToast("请填写提现账号");
                }else{
                    applyWithdraw(applyRequestId);
                }
                break;
            case R.id.spread_apply_withdraw_ll_account:
                intent = new Intent(SpreadApplyWithdraw.this,SpreadBindingAccount.class);
                intent.putExtra("phone",withdrawDetail.getPhone());
                intent.putExtra("withdrawAccountId",""+withdrawDetail.getWithdrawAccountId());
                startActivityForResult(intent,bindAccountRequestCode);
                break;
            case R.id.spread_apply_withdraw_tv_rule://提现规则
                intent = new Intent(SpreadApplyWithdraw.this,SpreadWebView.class);
                intent.putExtra("title","提现规则&流程");
                intent.putExtra("url",withdrawDetail.getRuleUrl());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Both request kinds share this handler; msg.what tells them apart.
     */
    class WithdrawHandler extends Handler {

        private WithdrawHandler() {}

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            // Both cases read the reply text from this bundle key.
            String result = bundle.getString("soresult");
            switch (msg.what) {
                case detailRequestId://获取提现详情
                    // A reply counts as good only if it is neither of the two WebServiceRequest
                    // markers and also passes YYGYContants.checkResult; anything else shows the
                    // error state.
                    if (!WebServiceRequest.NO_DATA.equals(result) && !WebServiceRequest.WEB_ERROR.equals(result) && YYGYContants.checkResult(result)) {
                        loadProgress.hidden();
                        withdrawDetail = JsonParserUtil.parseJson2Vo(result, SpreadWithdrawDetailVo.class);
                        showDetail();
                    } else {
                        loadProgress.showError(R.string.loadfail, true, false, "255");
                        // The retry callback shows the loading state again and repeats the same
                        // detail request.
                        loadProgress.setInterfaceRef(new IReloadDataProgress() {
                            @Override
                            public void reloadData() {
                                loadProgress.show(R.string.loaddata, true, true, "255");
                                loadWithdrawDetail(detailRequestId);
                            }
                        });
                    }
                    break;
                case applyRequestId://申请提现
                    // When flag is true, the history screen is opened and this one finished, so
                    // going back does not return to the filled form.
                    boolean flag = checkResult(result, "申请提现失败", "申请提现成功");
                    if(flag){
                        Intent intent = new Intent(SpreadApplyWithdraw.this,SpreadWithdrawHistory.class);
                        startActivity(intent);
                        finish();
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
