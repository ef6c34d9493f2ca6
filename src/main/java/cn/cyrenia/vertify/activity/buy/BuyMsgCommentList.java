package cn.cyrenia.vertify.activity.buy;

/**
 * 评论回复 (plain form).
 */
public class BuyMsgCommentList extends BuyPlainAct {
}
