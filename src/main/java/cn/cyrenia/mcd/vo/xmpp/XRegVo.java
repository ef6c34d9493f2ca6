package cn.cyrenia.mcd.vo.xmpp;

/**
 * The reply of userRegister: the XMPP account made for the member.
 */
public class XRegVo {

	/**
	 * An int with no setter, so it reads 0 until the reply fills it; userJIDPassword has no setter
	 * either.
	 */
	private int retFlag;
	private String userJIDUserName;
	private String userJIDPassword;

	public int getRetFlag() {
		return retFlag;
	}

	public String getUserJIDUserName() {
		return userJIDUserName;
	}

	public void setUserJIDUserName(String userJIDUserName) {
		this.userJIDUserName = userJIDUserName;
	}

	public String getUserJIDPassword() {
		return userJIDPassword;
	}
}
