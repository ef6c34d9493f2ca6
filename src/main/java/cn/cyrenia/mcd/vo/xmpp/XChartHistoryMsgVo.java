/*
 * Holds one row of the server-side chat log. Unlike XChartMsgVo it is not Serializable, and only
 * id has a setter. msgType is an int that defaults to 0.
 */
package cn.cyrenia.mcd.vo.xmpp;

/**
 * A row of the server's chat log (getChatlogs' msgArray).
 */
public class XChartHistoryMsgVo {

	private String id;
	private String msgBody;
	private int msgType;
	private String senderJID;
	private String msgTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMsgBody() {
		return msgBody;
	}

	public int getMsgType() {
		return msgType;
	}

	public String getSenderJID() {
		return senderJID;
	}

	public String getMsgTime() {
		return msgTime;
	}
}
