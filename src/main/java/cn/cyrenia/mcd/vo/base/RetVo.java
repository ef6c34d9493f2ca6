package cn.cyrenia.mcd.vo.base;

import java.io.Serializable;

/**
 * The common part of a service reply.
 */
public class RetVo implements Serializable {
	/**
	 * This is 0 when the reply omits it, the int default.
	 */
	private int retFlag;
	private String retMsg;
	private int waitTime;

	public int getRetFlag() {
		return retFlag;
	}

	public String getRetMsg() {
		return retMsg;
	}

	public int getWaitTime() {
		return waitTime;
	}
}
