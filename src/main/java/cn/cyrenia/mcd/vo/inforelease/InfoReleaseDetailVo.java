/*
 * Holds one release's detail page; only title has a setter, and the rest are filled reflectively.
 */
package cn.cyrenia.mcd.vo.inforelease;

import java.util.ArrayList;

import cn.cyrenia.mcd.vo.reserve.hotel.PicListVo;

/** One release's detail page. */
public class InfoReleaseDetailVo {

	private String title;
	private String phone;
	private String url;
	private String isCollection;
	private String jid;
	/**
	 * Not initialized, so it is null rather than empty when no pictures arrive; each PicListVo
	 * holds one picture address.
	 */
	private ArrayList<PicListVo> picList;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPhone() {
		return phone;
	}

	public String getUrl() {
		return url;
	}

	public String getIsCollection() {
		return isCollection;
	}

	public String getJid() {
		return jid;
	}

	public ArrayList<PicListVo> getPicList() {
		return picList;
	}
}
