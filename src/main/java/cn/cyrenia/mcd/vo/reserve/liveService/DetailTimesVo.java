package cn.cyrenia.mcd.vo.reserve.liveService;

/** One time slot of a service day: status "1" bookable, "0" full; serviceSum is how many it still takes. */
public class DetailTimesVo {

	private String status;
	private String startTime;
	private String endTime;
	/**
	 * This count is text. Parse it before comparing it with the amount wanted.
	 */
	private String serviceSum;

	public String getStatus() {
		return status;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getServiceSum() {
		return serviceSum;
	}
}
