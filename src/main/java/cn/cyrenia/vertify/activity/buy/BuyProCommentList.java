package cn.cyrenia.vertify.activity.buy;

/**
 * 评价 (plain form).
 */
public class BuyProCommentList extends BuyPlainAct {
}
