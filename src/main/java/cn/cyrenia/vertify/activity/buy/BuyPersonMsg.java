/*
 * Personal message hub of the buyer center: it routes taps on the collection row, the
 * reply-message row and the back button, and shows a badge with the user's reply count. onCreate
 * builds the views, a loading dialog and replyHandler, and Android always runs it before the first
 * onResume. Each onResume sends a member-service request through WebServicePool tagged with
 * requestCode 5. ReplyHandler receives the answer on the main thread, parses the JSON and shows or
 * hides the badge.
 */
package cn.cyrenia.vertify.activity.buy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj10888946.HQCHApplication;
import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.ckj10888946.YYGYContants;
import cn.cyrenia.mcd.util.ButtonColorFilter;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.vertify.network.request.WebServicePool;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心中的个人消息
 *
 *
 */
public class BuyPersonMsg extends BuyBaseAct implements View.OnClickListener {
    private LinearLayout collectionLayout;
    private LinearLayout replyMsgLayout;
    private TextView msgCountText;
    private ReplyHandler replyHandler;
    private Button backButton;
    /**
     * Sent as the last WebServicePool argument for the member sub-URL request.
     */
    private final String detailType = "detail";
    /**
     * Tags the reply-count request; ReplyHandler ignores any message whose what differs from this
     * value.
     */
    private final int requestCode = 5;
    private Context context = this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy_personmsg);

        initViews();

        loadDialog = createLoadingDialog(R.string.loaddata);

        replyHandler = new ReplyHandler();


    }

    private void initViews() {
        RelativeLayout topLayout = (RelativeLayout) findViewById(R.id.buy_rel_topmenubg);
        FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topLayout);

        collectionLayout = (LinearLayout) findViewById(R.id.buy_personmsg_ll_mycollection);
        replyMsgLayout = (LinearLayout) findViewById(R.id.buy_personmsg_ll_replaymsg);
        backButton = (Button) findViewById(R.id.buy_personmsg_btn_back);

        msgCountText = (TextView) findViewById(R.id.buy_personmsg_tv_msgcount);

        collectionLayout.setOnClickListener(this);
        replyMsgLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);

        ButtonColorFilter.setButtonFocusChanged(backButton);

    }

    @Override
    protected void onResume() {


        // Reloading on every resume refreshes the badge when the user comes back from the reply
        // list or the login screen.
        loadReplyCount(requestCode);
        super.onResume();
    }

    public void onClick(View view) {
        //未登入跳转到登入界面
        if (view.getId() != R.id.buy_personmsg_btn_back
                && getInfo().getUserId() == null) {
            startActivity(new Intent(BuyPersonMsg.this,
                    YYGYContants.getLoginClass()));
            return;
        }

        switch (view.getId()) {
            case R.id.buy_personmsg_ll_mycollection:// 我的收藏
            {
                startActivity(new Intent(BuyPersonMsg.this,
                        BuyCollectionMsgList.class));
                break;
            }
            case R.id.buy_personmsg_ll_replaymsg:// 评论回复
            {
                startActivity(new Intent(BuyPersonMsg.this,
                        BuyMsgCommentList.class));
                break;
            }
            case R.id.buy_personmsg_btn_back://返回按钮
            {
                this.finish();
                break;
            }
        }

    }

    //获取回复数
    private void loadReplyCount(int requestCode) {
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("appId", HQCHApplication.CLIENT_FLAG);
        paramsMap.put("id", getInfo().getUserId());
        // 传递参数
        String json = map2Json(paramsMap);
        // ReplyHandler expects the answer as a Message whose what is requestCode and whose data
        // holds the response text under "soresult".
        WebServicePool sPool = new WebServicePool(requestCode, replyHandler, "json", json, "http://ws.shop-service.example", YYGYContants.BUY_SUBURL_MEMBER, detailType);
        sPool.doRequest(sPool);
    }

    /**
     * HandlerLeak is suppressed for this inner, non-static handler. It is created in onCreate, so
     * it is bound to the main thread's looper, and it may update msgCountText directly.
     */
    @SuppressLint("HandlerLeak")
    class ReplyHandler extends Handler {


        @Override
        public void handleMessage(Message mesage) {
            super.handleMessage(mesage);
            Bundle data = mesage.getData();
            String result = data.getString("soresult");
            // Messages carrying any other what value are skipped, so the badge changes only for
            // the reply-count request.
            if (mesage.what == requestCode) {

                JSONObject dataJson;
                try {
                    // Malformed JSON or a missing replyCount key throws JSONException. That
                    // exception is only logged, so the badge keeps its previous state.
                    dataJson = new JSONObject(result);

                    String replyCount = dataJson.getString("replyCount");
                    // A "0" count hides the badge, so a reload after reading clears it.
                    if (replyCount != null && !"0".equals(replyCount)) {
                        msgCountText.setVisibility(View.VISIBLE);
                        msgCountText.setText(replyCount);
                    } else {
                        msgCountText.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }


        }

    }

}
