/*
 * Personal-centre settings, Serializable and extended by Dyn5060Vo, which adds a layout type.
 */
package cn.cyrenia.mcd.vo.dyn;

import java.io.Serializable;

/**
 * 个人中心的配置 (type 5006): the title and which message kinds the message centre lists (1 = shown).
 */
public class Dyn5006Vo implements Serializable {
	/**
	 * A fixed version id; Dyn5060Vo declares its own.
	 */
	private static final long serialVersionUID = 1L;
	private String title;
	private int jsonVersion;
	/**
	 * Each msg_ flag is an int where 1 shows that kind, so a missing flag reads 0 and hides it.
	 */
	private int msg_haveSystemMsg;
	private int msg_haveService;
	private int msg_haveTieba;
	private int msg_haveNews;

	public String getTitle() {
		return title;
	}

	public int getJsonVersion() {
		return jsonVersion;
	}

	public int getMsg_haveSystemMsg() {
		return msg_haveSystemMsg;
	}

	public int getMsg_haveService() {
		return msg_haveService;
	}

	public int getMsg_haveTieba() {
		return msg_haveTieba;
	}

	public int getMsg_haveNews() {
		return msg_haveNews;
	}
}
