/*
 * Read-only holder for a provider's detail reply. It has no setters and no field initializers, so
 * every getter returns whatever was put into the fields, and any field left unfilled reads as
 * null.
 */
package cn.cyrenia.mcd.vo.reserve.liveService;

import cn.cyrenia.mcd.vo.reserve.hotel.PicListVo;
import java.util.ArrayList;

/** A service provider's details as getLiveServiceShopDetail gives them; location is "lng,lat". */
public class ShopDetaiInfoVo {

	private ArrayList<PicListVo> picList;
	private ArrayList<PicListVo> shopPicList;
	/**
	 * The sale count is held as text, so it must be parsed before it is compared or added.
	 */
	private String sellCount;
	private String introShop;
	private String address;
	private String contactPhone;
	private String shopHour;
	/**
	 * The location is kept as one string rather than split, so a reader has to split it on the
	 * comma and parse both halves; "120.1,30.2" gives longitude 120.1, then latitude 30.2.
	 */
	private String location;

	public ArrayList<PicListVo> getPicList() {
		return picList;
	}

	public ArrayList<PicListVo> getShopPicList() {
		return shopPicList;
	}

	public String getSellCount() {
		return sellCount;
	}

	public String getIntroShop() {
		return introShop;
	}

	public String getAddress() {
		return address;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public String getShopHour() {
		return shopHour;
	}

	public String getLocation() {
		return location;
	}
}
