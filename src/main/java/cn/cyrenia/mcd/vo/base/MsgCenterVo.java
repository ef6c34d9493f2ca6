/*
 * A mutable message-centre row; unlike the reply objects here, it has a setter for every field.
 */
package cn.cyrenia.mcd.vo.base;

/**
 * 消息中心的一行: its kind, icon, title and unread count.
 */
public class MsgCenterVo {
	private int linType;
	private int logoResource;
	private String title;
	/**
	 * An int, so a row that is never set holds 0, the field default.
	 */
	private int msgNumber;

	public int getLinType() { return linType; }
	public void setLinType(int linType) { this.linType = linType; }
	public int getLogoResource() { return logoResource; }
	public void setLogoResource(int logoResource) { this.logoResource = logoResource; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public int getMsgNumber() { return msgNumber; }
	public void setMsgNumber(int msgNumber) { this.msgNumber = msgNumber; }
}
