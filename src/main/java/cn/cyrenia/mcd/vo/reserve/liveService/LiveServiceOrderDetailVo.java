/*
 * Holds one service booking's detail; every field has only a getter and is filled reflectively.
 * Every value is a string, counts and prices included, so callers parse before comparing or
 * adding. It covers the booking, the contact, the shop, payment and refund state, and the serving
 * user.
 */
package cn.cyrenia.mcd.vo.reserve.liveService;

/** A live-service booking as getServiceOrderDetail gives it; serviceTime is "yyyy-MM-dd HH:mm". */
public class LiveServiceOrderDetailVo {

	private String serviceId;
	private String serveName;
	private String regular;
	private String reserverNum;
	/**
	 * Parsing with "yyyy-MM-dd HH:mm" gives a time to the minute; text in any other shape fails
	 * that parse.
	 */
	private String serviceTime;
	private String totalPrice;
	private String address;
	private String contactPerson;
	private String contactPhone;
	private String remark;
	private String shopName;
	private String orderNum;
	private String createTime;
	private String servicePicUrl;
	/**
	 * status and refundStatus are separate fields, so a booking's state and its refund state are
	 * read apart.
	 */
	private String status;
	private String restTime;
	private String refundStatus;
	private String rejectReason;
	private String onlinePayType;
	/**
	 * The three service* fields are kept apart from contactPerson and contactPhone, so the two
	 * parties never share a field.
	 */
	private String serviceJIDUserName;
	private String serviceHeadFace;
	private String serviceUserNickName;

	public String getServiceId() {
		return serviceId;
	}

	public String getServeName() {
		return serveName;
	}

	public String getRegular() {
		return regular;
	}

	public String getReserverNum() {
		return reserverNum;
	}

	public String getServiceTime() {
		return serviceTime;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public String getAddress() {
		return address;
	}

	public String getContactPerson() {
		return contactPerson;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public String getRemark() {
		return remark;
	}

	public String getShopName() {
		return shopName;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getServicePicUrl() {
		return servicePicUrl;
	}

	public String getStatus() {
		return status;
	}

	public String getRestTime() {
		return restTime;
	}

	public String getRefundStatus() {
		return refundStatus;
	}

	public String getRejectReason() {
		return rejectReason;
	}

	public String getOnlinePayType() {
		return onlinePayType;
	}

	public String getServiceJIDUserName() {
		return serviceJIDUserName;
	}

	public String getServiceHeadFace() {
		return serviceHeadFace;
	}

	public String getServiceUserNickName() {
		return serviceUserNickName;
	}
}
