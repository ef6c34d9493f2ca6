package cn.cyrenia.vertify.activity.buy;

/**
 * 拼团详情 (plain form).
 */
public class GroupBuyDetail extends BuyPlainAct {
}
