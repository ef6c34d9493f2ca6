/*
 * Shows the page reached after an online payment succeeds. onCreate reads the serialized order and
 * the isVirtual flag from the launching Intent, then fills the order number, total price and
 * payment-type labels. Tapping the return row closes this page and opens the order list, adding
 * extra filters only for virtual goods.
 */
package cn.cyrenia.vertify.activity.buy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.ckj10888946.YYGYContants;
import cn.cyrenia.mcd.vo.buy.BuyOrderVo;

/**
 * 在线支付成功后跳转到的页面
 *
 *
 */
public class BuyPayResult extends BuyBaseAct implements View.OnClickListener {
    private BuyOrderVo orderVo;
    private LinearLayout returnOrderLayout;
    private TextView orderNumberText;
    private TextView priceText;
    private TextView payTypeText;
    private TextView moneyFlagText;

    private String virtualFlag;//1：虚拟类商品

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy_payresult);

        orderVo = (BuyOrderVo) getIntent().getSerializableExtra(
                "buyOrderVo");
        virtualFlag = getIntent().getStringExtra("isVirtual");
        // With no order there is nothing to show, so the page closes at once and initViews never
        // runs; this keeps orderVo non-null wherever it is read.
        if (orderVo != null) {
            initViews();

        } else {
            finish();
        }
    }

    private void initViews() {
        returnOrderLayout = (LinearLayout) findViewById(R.id.buy_payresult_ll_returnorder);
        orderNumberText = (TextView) findViewById(R.id.buy_payresult_item_tv_ordernumber);
        priceText = (TextView) findViewById(R.id.buy_payresult_tv_price);
        payTypeText = (TextView) findViewById(R.id.buy_payresult_item_tv_paytype);
        moneyFlagText = (TextView) findViewById(R.id.buy_payresult_tv_moneyflag);
        moneyFlagText.setText("订单金额: " + YYGYContants.moneyFlag);
        orderNumberText.setText(orderVo.getOrderNumber());
        priceText.setText(orderVo.getTotalPrice());
        payTypeText.setText("在线支付");


        returnOrderLayout.setOnClickListener(this);

    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buy_payresult_ll_returnorder:// 返回我的定单
            {
                // finish() only marks this activity to close, and the startActivity below still
                // runs, so the order list opens and this result page leaves the back stack.
                this.finish();
                // Only the exact string "1" counts as virtual. A missing extra (null) or any other
                // value takes the plain branch, which starts the list with no extras.
                if("1".equals(virtualFlag)){
                    Intent intent = new Intent(BuyPayResult.this,
                            BuyMyOrderList.class);
                    intent.putExtra("isVirtual","1");
                    intent.putExtra("status","-2");
                    startActivity(intent);
                }else {
                    startActivity(new Intent(BuyPayResult.this,
                            BuyMyOrderList.class));
                }
                break;
            }
            default:
                break;
        }

    }

}
