package cn.cyrenia.mcd.vo.base;

/**
 * 应用启动数据: the opened app's share app ids (an empty id turns that platform off).
 */
public class ClientBaseVo {
	private String qzoneAppID;
	private String sinaAppKey;
	private String weixinAppID;

	public String getQzoneAppID() {
		return qzoneAppID;
	}

	public String getSinaAppKey() {
		return sinaAppKey;
	}

	public String getWeixinAppID() {
		return weixinAppID;
	}
}
