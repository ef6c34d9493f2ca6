package cn.cyrenia.vertify.activity.buy;

/**
 * 商品详情 (plain form).
 */
public class BuyProductDetail extends BuyPlainAct {
}
