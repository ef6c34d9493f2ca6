package cn.cyrenia.mcd.vo.dyn;

import java.io.Serializable;

/**
 * 个人中心 (module 5006) settings; here the message centre's switches.
 */
public class Dyn5006Vo implements Serializable {
	private int jsonVersion;
	private int msg_haveSystemMsg;
	private int msg_haveService;
	private int msg_haveTieba;
	private int msg_haveNews;

	public int getJsonVersion() { return jsonVersion; }
	public int getMsg_haveSystemMsg() { return msg_haveSystemMsg; }
	public int getMsg_haveService() { return msg_haveService; }
	public int getMsg_haveTieba() { return msg_haveTieba; }
	public int getMsg_haveNews() { return msg_haveNews; }
}
