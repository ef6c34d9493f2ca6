/*
 * Holds one chat contact or friend request: the contact's JID, the app and the local user's JID it
 * belongs to, a display name and head image, and status and roaster_isadd values as text. Every
 * field has both a getter and a setter, and every field starts null.
 */
package cn.cyrenia.mcd.vo.xmpp;

import java.io.Serializable;

/**
 * A user (friend) to chat with, or a friend request.
 */
public class RoasterInfoVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String roasterJid;
	private String appId;
	private String userJid;
	private String roasterName;
	private String roasterHeadFace;
	/**
	 * status and roaster_isadd are text, so tests compare strings, and a missing value reads null
	 * rather than false.
	 */
	private String status;
	private String roaster_isadd;

	public String getRoasterJid() {
		return roasterJid;
	}

	public void setRoasterJid(String roasterJid) {
		this.roasterJid = roasterJid;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getUserJid() {
		return userJid;
	}

	public void setUserJid(String userJid) {
		this.userJid = userJid;
	}

	public String getRoasterName() {
		return roasterName;
	}

	public void setRoasterName(String roasterName) {
		this.roasterName = roasterName;
	}

	public String getRoasterHeadFace() {
		return roasterHeadFace;
	}

	public void setRoasterHeadFace(String roasterHeadFace) {
		this.roasterHeadFace = roasterHeadFace;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getRoaster_isadd() {
		return roaster_isadd;
	}

	public void setRoaster_isadd(String roaster_isadd) {
		this.roaster_isadd = roaster_isadd;
	}
}
