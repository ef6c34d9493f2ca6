package cn.cyrenia.mcd.vo.dyn;

import cn.cyrenia.mcd.vo.base.BaseReturnVo;

/** A forum match of the advanced search: a topic (resultType 0) or a comment in one. */
public class Dyn3012ReturnTiebaVo extends BaseReturnVo {

	/**
	 * 0 is also the int default, so a row lacking resultType reads as a topic.
	 */
	private int resultType;
	private String tiebaId;
	private String topicId;
	private String commentId;
	private String content;

	public int getResultType() {
		return resultType;
	}

	public String getTiebaId() {
		return tiebaId;
	}

	public String getTopicId() {
		return topicId;
	}

	public String getCommentId() {
		return commentId;
	}

	public String getContent() {
		return content;
	}
}
