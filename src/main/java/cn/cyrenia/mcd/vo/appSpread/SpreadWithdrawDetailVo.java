/*
 * The withdraw screen's reply, read only through getters, with its amounts held as doubles.
 */
package cn.cyrenia.mcd.vo.appSpread;

import java.io.Serializable;

/**
 * 提现详情: the withdrawable points and the bound account.
 */
public class SpreadWithdrawDetailVo implements Serializable {
	/**
	 * A double field, so a reply without it reads 0.0.
	 */
	private double canWithdrawPoints;
	/** 1点=?元 */
	private double changeRatio;
	private String withdrawAccountId;
	private String withdrawAccount;
	private String phone;
	private String ruleUrl;

	public double getCanWithdrawPoints() { return canWithdrawPoints; }
	public double getChangeRatio() { return changeRatio; }
	public String getWithdrawAccountId() { return withdrawAccountId; }
	public String getWithdrawAccount() { return withdrawAccount; }
	public String getPhone() { return phone; }
	public String getRuleUrl() { return ruleUrl; }
}
