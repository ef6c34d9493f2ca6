package cn.cyrenia.mcd.vo.dyn;

import java.io.Serializable;

/**
 * 一条动态消息 (an item of a message or RSS list); DynMsgDetail receives it.
 */
public class DynMsgListReturnVo implements Serializable {
	/**
	 * The fixed serial id is shared by Dyn5007ReturnVo and keeps instances readable while fields
	 * stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String title;
	private String picUrl;
	private String summary;
	private String linkUrl;

	public String getId() {
		return id;
	}

	/**
	 * This is the only setter, so the id can be replaced while the rest stay as parsed.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getSummary() {
		return summary;
	}

	public String getLinkUrl() {
		return linkUrl;
	}
}
