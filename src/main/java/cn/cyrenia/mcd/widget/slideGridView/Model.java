package cn.cyrenia.mcd.widget.slideGridView;

/** One cell of the sliding category grid: name, picture and id. */
public class Model {

	private final String name;
	private final String picUrl;
	private final String id;

	/**
	 * Values are kept as given, and with no setters a Model never changes.
	 */
	public Model(String name, String picUrl, String id) {
		this.name = name;
		this.picUrl = picUrl;
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getId() {
		return id;
	}
}
