/*
 * A mutable redeem code and its used flag, Serializable with a fixed version id.
 */
package cn.cyrenia.mcd.vo.buy;

import java.io.Serializable;

/** A consumption (redeem) code and whether it is used ("1"). */
public class BuyComsuptionCodeVo implements Serializable {

	/**
	 * Fixed, so stored copies stay readable as long as the fields are unchanged.
	 */
	private static final long serialVersionUID = 1L;

	private String consumerCode;
	/**
	 * Compared as text: "1" marks a used code.
	 */
	private String isUse;

	public String getConsumerCode() {
		return consumerCode;
	}

	public void setConsumerCode(String consumerCode) {
		this.consumerCode = consumerCode;
	}

	public String getIsUse() {
		return isUse;
	}

	public void setIsUse(String isUse) {
		this.isUse = isUse;
	}
}
