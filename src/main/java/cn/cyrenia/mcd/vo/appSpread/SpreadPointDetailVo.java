/*
 * Carries the 我的佣金 reply: the commission points, the withdraw flag and the URL-encoded explanation
 * page address, all as text.
 */
package cn.cyrenia.mcd.vo.appSpread;

import java.io.Serializable;

/**
 * 我的佣金
 */
public class SpreadPointDetailVo implements Serializable {
	private String points;
	/** "1" 可以提现 */
	private String isWithdrawPrivilege;
	/** 佣金说明页地址 (URL-encoded) */
	private String getPointsUrl;

	public String getPoints() { return points; }
	/**
	 * Compared as text against "1".
	 */
	public String getIsWithdrawPrivilege() { return isWithdrawPrivilege; }
	public String getGetPointsUrl() { return getPointsUrl; }
}
