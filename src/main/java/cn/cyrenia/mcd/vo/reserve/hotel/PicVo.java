package cn.cyrenia.mcd.vo.reserve.hotel;

/** One picture shown in a gallery list. */
public class PicVo {

	/**
	 * Unlike PicListVo, this class is not Serializable, so it cannot be passed the same way.
	 */
	private String picUrl;

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
}
