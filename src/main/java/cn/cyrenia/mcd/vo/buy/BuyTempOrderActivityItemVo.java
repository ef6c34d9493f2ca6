package cn.cyrenia.mcd.vo.buy;

import java.io.Serializable;

/**
 * An activity of a shop in the confirm-order request, with the coupon chosen for it.
 */
public class BuyTempOrderActivityItemVo implements Serializable {
	/**
	 * With only setters, this object is built to be sent, not read.
	 */
	private String activityId;
	private String activityType;
	private String type;
	/**
	 * This stays 0 when no coupon is set.
	 */
	private int couponsIssueId;

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public void setActivityType(String activityType) {
		this.activityType = activityType;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setCouponsIssueId(int couponsIssueId) {
		this.couponsIssueId = couponsIssueId;
	}
}
