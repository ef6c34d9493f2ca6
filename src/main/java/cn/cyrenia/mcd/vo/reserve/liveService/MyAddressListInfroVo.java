package cn.cyrenia.mcd.vo.reserve.liveService;

import java.io.Serializable;

/** One of the member's receiving addresses; location is "lng,lat". */
public class MyAddressListInfroVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String addressName;
	private String location;

	public String getAddressName() {
		return addressName;
	}

	public String getLocation() {
		return location;
	}
}
