package cn.cyrenia.vertify.activity.buy;

/**
 * 我的收藏 (plain form).
 */
public class BuyCollectionMsgList extends BuyPlainAct {
}
