/*
 * A delivery address whose address text can be replaced through setAddress; the other fields keep
 * their deserialised values.
 */
package cn.cyrenia.mcd.vo.buy;

import java.io.Serializable;

/**
 * A delivery address of the member.
 */
public class BuyAddressVo implements Serializable {
	private String id;
	private String name;
	private String phone;
	private String address;
	/**
	 * Kept as separate text parts beside address; nothing here joins them.
	 */
	private String address1;
	private String address2;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddress1() {
		return address1;
	}

	public String getAddress2() {
		return address2;
	}
}
