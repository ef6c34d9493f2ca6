package cn.cyrenia.mcd.vo.reserve.liveService;

import java.util.ArrayList;

/** What getSubmitOrderDetail gives for a booking: the service, its notice and the bookable days. */
public class getSubmitOrderDetailInfoVo {

	private String picUrl;
	private String name;
	private String notice;
	private String timeInterval;
	/**
	 * A string; parse it before using it as a number.
	 */
	private String limitCount;
	/**
	 * One entry per bookable day; null until the reply fills it.
	 */
	private ArrayList<ServiceTimesVo> serviceTimes;

	public String getPicUrl() {
		return picUrl;
	}

	public String getName() {
		return name;
	}

	public String getNotice() {
		return notice;
	}

	public String getTimeInterval() {
		return timeInterval;
	}

	public String getLimitCount() {
		return limitCount;
	}

	public ArrayList<ServiceTimesVo> getServiceTimes() {
		return serviceTimes;
	}
}
