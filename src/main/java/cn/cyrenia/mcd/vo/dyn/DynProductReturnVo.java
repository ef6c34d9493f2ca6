package cn.cyrenia.mcd.vo.dyn;

/**
 * 一件商品 (an item of a product list): groupProductId is set for group buys only.
 */
public class DynProductReturnVo {
	private String id;
	private String name;
	private String picUrl;
	private String price;
	/**
	 * This is null or absent for ordinary products, since it is set only for group buys.
	 */
	private String groupProductId;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getPrice() {
		return price;
	}

	public String getGroupProductId() {
		return groupProductId;
	}
}
