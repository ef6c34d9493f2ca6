package cn.cyrenia.mcd.vo.buy;

import java.util.ArrayList;

/**
 * One shop's group of the temporary order: its activities, total, remark and pay choice (1 online, 0 on delivery).
 */
public class BuyTempOrderVoNew {
	private String shopId;
	private String shopName;
	private String totalPrice;
	private String remark;
	/**
	 * The value is text, "1" online and "0" on delivery, and the setter accepts any string.
	 */
	private String isSelPayOnLine;
	private ArrayList<BuyTempActiveItemVo> activeItem;

	public String getShopId() {
		return shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public String getRemark() {
		return remark;
	}

	/**
	 * The remark and the pay choice can be edited; the other fields come only from the reply.
	 */
	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getIsSelPayOnLine() {
		return isSelPayOnLine;
	}

	public void setIsSelPayOnLine(String isSelPayOnLine) {
		this.isSelPayOnLine = isSelPayOnLine;
	}

	public ArrayList<BuyTempActiveItemVo> getActiveItem() {
		return activeItem;
	}
}
