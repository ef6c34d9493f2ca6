package cn.cyrenia.mcd.vo.inforelease;

import java.util.ArrayList;

/** A member's page: profile and one page of releases. */
public class InfoReleaseMemberVo {

	private String memberName;
	private String memberSign;
	private String memberHeadUrl;
	private ArrayList<InfoListBaseVo> infoReleaseItem;

	public String getMemberName() {
		return memberName;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}

	public String getMemberSign() {
		return memberSign;
	}

	public void setMemberSign(String memberSign) {
		this.memberSign = memberSign;
	}

	public String getMemberHeadUrl() {
		return memberHeadUrl;
	}

	public void setMemberHeadUrl(String memberHeadUrl) {
		this.memberHeadUrl = memberHeadUrl;
	}

	public ArrayList<InfoListBaseVo> getInfoReleaseItem() {
		return infoReleaseItem;
	}

	public void setInfoReleaseItem(ArrayList<InfoListBaseVo> infoReleaseItem) {
		this.infoReleaseItem = infoReleaseItem;
	}
}
