package cn.cyrenia.mcd.vo.reserve.liveService;

import cn.cyrenia.mcd.vo.base.BaseReturnVo;

/** A home-service (随时到家) shop of a list. */
public class LiveServiceShopInfoVo extends BaseReturnVo {

	/**
	 * There are getters only, so the id and name stay as received.
	 */
	private String shopId;
	private String shopName;

	public String getShopId() {
		return shopId;
	}

	public String getShopName() {
		return shopName;
	}
}
