package cn.cyrenia.vertify.activity.buy;

/**
 * 订单详情 (plain form).
 */
public class BuyOrderDetail extends BuyPlainAct {
}
