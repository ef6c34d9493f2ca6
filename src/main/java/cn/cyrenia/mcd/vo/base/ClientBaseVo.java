/*
 * Maps the app-start reply to a return flag, feature switches, share keys and the home page layout
 * as a FreePageVo. Some switches are booleans and others are text, so checks differ: the text ones
 * must be compared as strings and may be null. Nothing is validated here, and every getter returns
 * its raw field.
 */
package cn.cyrenia.mcd.vo.base;

/**
 * 应用启动数据 (clientBase.json): the opened app's switches, share keys and home page.
 */
public class ClientBaseVo {
	private int retFlag;
	/**
	 * Its getter is isIndependent(), not isIsIndependent(), even though the field keeps the is
	 * prefix.
	 */
	private boolean isIndependent;
	private boolean haveFreeLogin;
	private boolean haveThirdLogin;
	private boolean haveInfoLocation;
	private String haveService;
	private String haveSpread;
	private String haveMiniApp;
	private String haveTieba;
	private String haveMsg;
	private String qzoneAppID;
	private String sinaAppKey;
	private String weixinAppID;
	/**
	 * Null when the reply has no homePage; a FreePageVo itself starts with an empty item list.
	 */
	private FreePageVo homePage;

	public int getRetFlag() {
		return retFlag;
	}

	public boolean isIndependent() {
		return isIndependent;
	}

	public boolean isHaveFreeLogin() {
		return haveFreeLogin;
	}

	public boolean isHaveThirdLogin() {
		return haveThirdLogin;
	}

	public boolean isHaveInfoLocation() {
		return haveInfoLocation;
	}

	public String getHaveService() {
		return haveService;
	}

	public String getHaveSpread() {
		return haveSpread;
	}

	public String getHaveMiniApp() {
		return haveMiniApp;
	}

	public String getHaveTieba() {
		return haveTieba;
	}

	public String getHaveMsg() {
		return haveMsg;
	}

	public String getQzoneAppID() {
		return qzoneAppID;
	}

	public String getSinaAppKey() {
		return sinaAppKey;
	}

	public String getWeixinAppID() {
		return weixinAppID;
	}

	public FreePageVo getHomePage() {
		return homePage;
	}
}
