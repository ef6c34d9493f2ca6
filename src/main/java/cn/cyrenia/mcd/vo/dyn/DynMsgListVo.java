package cn.cyrenia.mcd.vo.dyn;

/**
 * 消息列表模板的配置 (types 5002, 5010-5012, 5021-5023): the source whose messages it lists.
 */
public class DynMsgListVo {
	private String sourceId;
	private String title;
	/**
	 * pageSize is text, so a caller needing a number must parse it and handle null.
	 */
	private String pageSize;

	public String getSourceId() {
		return sourceId;
	}

	public String getTitle() {
		return title;
	}

	public String getPageSize() {
		return pageSize;
	}
}
