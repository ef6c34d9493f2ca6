package cn.cyrenia.mcd.vo.reserve.hotel;

import java.io.Serializable;

/** One picture of a detail page. */
public class PicListVo implements Serializable {

	/**
	 * This is fixed at 1. Changing it makes copies serialized earlier unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private String picUrl;

	public String getPicUrl() {
		return picUrl;
	}
}
