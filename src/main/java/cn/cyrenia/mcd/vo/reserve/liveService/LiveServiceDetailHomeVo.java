/*
 * Holds a provider's header fields and is Serializable, so it can be passed whole; every field has
 * only a getter and is filled reflectively.
 */
package cn.cyrenia.mcd.vo.reserve.liveService;

import java.io.Serializable;

/** A service provider's header data, handed from its home page to its detail page. */
public class LiveServiceDetailHomeVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String iconUrl;
	private String picUrl;
	private String name;
	private String notice;
	/**
	 * The is-flags are strings, so they are compared as text.
	 */
	private String isCollect;
	private String isShowSale;
	private String isShowComment;
	/**
	 * A float that defaults to 0, so a missing score reads as 0 rather than null.
	 */
	private float commScore;

	public String getIconUrl() {
		return iconUrl;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getName() {
		return name;
	}

	public String getNotice() {
		return notice;
	}

	public String getIsCollect() {
		return isCollect;
	}

	public String getIsShowSale() {
		return isShowSale;
	}

	public String getIsShowComment() {
		return isShowComment;
	}

	public float getCommScore() {
		return commScore;
	}
}
