package cn.cyrenia.mcd.vo.buy;

import java.io.Serializable;

/**
 * 会员详细信息 (the member detail reply).
 */
public class BuyLoginVo implements Serializable {
	/** 昵称修改权限: "0" the nickname can't be changed */
	private String nickNameRight;

	/**
	 * This is null when the reply omits it, which is not the same as "0".
	 */
	public String getNickNameRight() { return nickNameRight; }
}
