package cn.cyrenia.mcd.vo.reserve.liveService;

import java.util.ArrayList;

/** One service day (date "yy-MM-dd") and its time slots. */
public class ServiceTimesVo {

	private String date;
	private String weekDay;
	/**
	 * No initializer, so this stays null until the reply fills it; check it before iterating.
	 */
	private ArrayList<DetailTimesVo> detailTimes;

	public String getDate() {
		return date;
	}

	public String getWeekDay() {
		return weekDay;
	}

	public ArrayList<DetailTimesVo> getDetailTimes() {
		return detailTimes;
	}
}
