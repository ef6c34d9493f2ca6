package cn.cyrenia.mcd.vo.buy;

import java.util.ArrayList;

/**
 * One shop's part of a submitted order: pay type (1 online, 0 on delivery), remark and activities.
 */
public class CartsVo {
	/**
	 * This class is mostly setters because it is built to be sent; only payType can be read back.
	 */
	private String shopId;
	/**
	 * payType is text here ("1" or "0"), unlike BuyOrderVo's int payType.
	 */
	private String payType;
	private String remark;
	private ArrayList<BuyTempOrderActivityItemVo> activeItem;

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setActiveItem(ArrayList<BuyTempOrderActivityItemVo> activeItem) {
		this.activeItem = activeItem;
	}
}
