/*
 * Holds a member's profile and a page of releases; every field has only a getter and is filled
 * reflectively.
 */
package cn.cyrenia.mcd.vo.inforelease;

import java.util.ArrayList;

/** A member's page: profile and one page of releases. */
public class InfoReleaseMemberVo {

	private String memberName;
	private String memberSign;
	private String memberHeadUrl;
	/**
	 * Null, not empty, when no release list arrives.
	 */
	private ArrayList<InfoListBaseVo> infoReleaseItem;

	public String getMemberName() {
		return memberName;
	}

	public String getMemberSign() {
		return memberSign;
	}

	public String getMemberHeadUrl() {
		return memberHeadUrl;
	}

	public ArrayList<InfoListBaseVo> getInfoReleaseItem() {
		return infoReleaseItem;
	}
}
