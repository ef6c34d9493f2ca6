package cn.cyrenia.mcd.vo.buy;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The cart items (ids) of one shop sent to load the temporary order, with their activities.
 */
public class ShopCarRequestVo implements Serializable {
	private String shopId;
	/**
	 * All cart item ids travel as one string, and the separator is whatever the caller puts in.
	 */
	private String ids;
	private ArrayList<BuyTempOrderActivityItemVo> activeItem;

	public void setIds(String ids) {
		this.ids = ids;
	}

	public ArrayList<BuyTempOrderActivityItemVo> getActiveItem() {
		return activeItem;
	}

	public void setActiveItem(ArrayList<BuyTempOrderActivityItemVo> activeItem) {
		this.activeItem = activeItem;
	}
}
