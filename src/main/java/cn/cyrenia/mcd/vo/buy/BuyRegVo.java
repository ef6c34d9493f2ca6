/*
 * Shared by two replies: a picture-code request fills codePngUrl and a registration fills the
 * member fields, so fields the reply does not carry are left unset.
 */
package cn.cyrenia.mcd.vo.buy;

import java.io.Serializable;

/**
 * 注册/验证码接口返回: the picture code's address, or the member a registration created.
 */
public class BuyRegVo implements Serializable {
	/**
	 * Text here, whereas RetVo and ClientBaseVo hold retFlag as an int.
	 */
	private String retFlag;
	private String codePngUrl;
	private String id;
	private String phone;
	private String nickName;
	private String sex;
	private String email;
	/**
	 * Held as received; this class neither stores nor refreshes it.
	 */
	private String token;
	private String userPowerLevel;

	public String getRetFlag() { return retFlag; }
	public String getCodePngUrl() { return codePngUrl; }
	public String getId() { return id; }
	public String getPhone() { return phone; }
	public String getNickName() { return nickName; }
	public String getSex() { return sex; }
	public String getEmail() { return email; }
	public String getToken() { return token; }
	public String getUserPowerLevel() { return userPowerLevel; }
}
