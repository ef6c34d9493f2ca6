package cn.cyrenia.mcd.vo.inforelease;

/** The picture chosen for a single-picture row (id is the row's id). */
public class InfoReleaseSinglePicVo {

	private String id;
	/**
	 * This is the address of the picture chosen for that row.
	 */
	private String picUrl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
}
