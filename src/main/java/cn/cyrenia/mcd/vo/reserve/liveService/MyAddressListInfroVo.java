/*
 * Holds one saved address of the member and is Serializable, so it can be passed whole. The
 * contact and naming fields have setters. baiduAddress, detailAddress and isOutRange have only
 * getters, so code changes them only through reflection.
 */
package cn.cyrenia.mcd.vo.reserve.liveService;

import java.io.Serializable;

/** One of the member's service or delivery addresses; location is "lng,lat". */
public class MyAddressListInfroVo implements Serializable {

	/**
	 * Kept at 1 so serialized copies made earlier stay readable.
	 */
	private static final long serialVersionUID = 1L;

	private String addressId;
	private String addressName;
	private String baiduAddress;
	private String detailAddress;
	private String contactPerson;
	private String contactPhone;
	private String sex;
	/**
	 * With "lng,lat", splitting on the comma puts longitude at index 0, the same order as
	 * BaiduiAddressVo's location.
	 */
	private String location;
	/**
	 * A string flag, not a boolean, so callers compare its text.
	 */
	private String isOutRange;

	public String getAddressId() {
		return addressId;
	}

	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}

	public String getAddressName() {
		return addressName;
	}

	public void setAddressName(String addressName) {
		this.addressName = addressName;
	}

	public String getBaiduAddress() {
		return baiduAddress;
	}

	public String getDetailAddress() {
		return detailAddress;
	}

	public String getContactPerson() {
		return contactPerson;
	}

	public void setContactPerson(String contactPerson) {
		this.contactPerson = contactPerson;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getIsOutRange() {
		return isOutRange;
	}
}
