package cn.cyrenia.mcd.vo.base;

/** One of a module's data sources: the user's selectable data id and the source it reads. */
public class SourceVo {

	/**
	 * Both ids are text and stay null when the reply lacks them.
	 */
	private String id;
	private String sourceId;

	public String getId() {
		return id;
	}

	public String getSourceId() {
		return sourceId;
	}
}
