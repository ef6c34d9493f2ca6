package cn.cyrenia.mcd.vo.dyn;

/**
 * 节日主题的配置 (types 5041-5043): its picture, title and text.
 */
public class STogetherItemVo {
	/**
	 * All fields are text, kept as given, and absent keys stay null.
	 */
	private String title;
	private String picUrl;
	private String summary;

	public String getTitle() {
		return title;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getSummary() {
		return summary;
	}
}
