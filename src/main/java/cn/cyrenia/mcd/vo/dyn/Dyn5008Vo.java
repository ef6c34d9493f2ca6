package cn.cyrenia.mcd.vo.dyn;

/**
 * 地图模板的配置 (type 5008): a place and the map page that shows it.
 */
public class Dyn5008Vo {
	/**
	 * All three fields stay null when the configuration lacks them.
	 */
	private String title;
	private String address;
	private String mapUrl;

	public String getTitle() {
		return title;
	}

	public String getAddress() {
		return address;
	}

	public String getMapUrl() {
		return mapUrl;
	}
}
