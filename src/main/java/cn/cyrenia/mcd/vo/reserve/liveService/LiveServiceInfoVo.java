/*
 * Holds one home service's id, name and price on top of what BaseReturnVo carries; price stays
 * text.
 */
package cn.cyrenia.mcd.vo.reserve.liveService;

import cn.cyrenia.mcd.vo.base.BaseReturnVo;

/** A home service (随时到家) of a list. */
public class LiveServiceInfoVo extends BaseReturnVo {

	private String serviceId;
	private String serviceName;
	private String price;

	public String getServiceId() {
		return serviceId;
	}

	public String getServiceName() {
		return serviceName;
	}

	public String getPrice() {
		return price;
	}
}
