/*
 * A read-only product comment.
 */
package cn.cyrenia.mcd.vo.buy;

/**
 * A product comment; score 1 good, 2 middle, 3 bad.
 */
public class BuyProCommentVo {
	/**
	 * An int, so an absent score reads 0, outside the 1 to 3 range.
	 */
	private int score;
	private String nickName;
	private String content;
	/**
	 * Text as sent; no date parsing happens here.
	 */
	private String createTime;

	public int getScore() {
		return score;
	}

	public String getNickName() {
		return nickName;
	}

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}
}
