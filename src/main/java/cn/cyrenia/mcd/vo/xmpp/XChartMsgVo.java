/*
 * Holds one locally stored chat message between the local user and a merchant or another user,
 * with the peer's name and head image copied into each row. Every field has a getter and a setter.
 * The four int fields default to 0, so a freshly built message reads as a time row with non-image
 * content until sendType and msgContentType are set.
 */
package cn.cyrenia.mcd.vo.xmpp;

import java.io.Serializable;

/**
 * A chat message kept in the local database, with a merchant (server) or a user (roaster). sendType 0 is a time
 * row, 1 mine, 2 theirs; msgContentType 2 is an image, msgContent its URL.
 */
public class XChartMsgVo implements Serializable {

	/**
	 * Left at 1 so that serialized messages still load after the class is edited.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String appId;
	private String userJid;
	private String serverJid;
	private String serverName;
	private String serverHeadUrl;
	private String msgContent;
	private int msgContentType;
	/**
	 * 1 or 2 marks the row as mine or theirs. 0 is the default, so a message built without setting
	 * this field is treated as a time row.
	 */
	private int sendType;
	/**
	 * No values for sendStatus or readStatus are defined in this class, and both start at 0.
	 */
	private int sendStatus;
	private int readStatus;
	/**
	 * createTime is text, so ordering messages by it depends on its format rather than on a date
	 * type.
	 */
	private String createTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getServerJid() {
		return serverJid;
	}

	public void setServerJid(String serverJid) {
		this.serverJid = serverJid;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getServerHeadUrl() {
		return serverHeadUrl;
	}

	public void setServerHeadUrl(String serverHeadUrl) {
		this.serverHeadUrl = serverHeadUrl;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public int getMsgContentType() {
		return msgContentType;
	}

	public void setMsgContentType(int msgContentType) {
		this.msgContentType = msgContentType;
	}

	public int getSendType() {
		return sendType;
	}

	public void setSendType(int sendType) {
		this.sendType = sendType;
	}

	public int getSendStatus() {
		return sendStatus;
	}

	public void setSendStatus(int sendStatus) {
		this.sendStatus = sendStatus;
	}

	public int getReadStatus() {
		return readStatus;
	}

	public void setReadStatus(int readStatus) {
		this.readStatus = readStatus;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
