package cn.cyrenia.mcd.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers. Times are written as "yyyy-MM-dd HH:mm:ss".
 */
public class DateUtil {

	private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

	private static final String[] WEEK_DAYS = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	/** The current time as "yyyy-MM-dd HH:mm:ss". */
	public static String getCurDateStr() {
		return new SimpleDateFormat(PATTERN, Locale.CHINA).format(new Date());
	}

	/**
	 * Whole minutes from the given "yyyy-MM-dd HH:mm:ss" time to now; 0 when the text is no such
	 * time.
	 */
	public static long getTimeDiffent2Min(String time) {
		try {
			// A new SimpleDateFormat on each call, because the class keeps state while parsing and
			// can't be shared between threads.
			Date date = new SimpleDateFormat(PATTERN, Locale.CHINA).parse(time);
			// Integer division truncates toward zero, so 90 seconds ago gives 1. A time in the
			// future gives a negative count.
			return (System.currentTimeMillis() - date.getTime()) / 60000L;
		} catch (ParseException | NullPointerException e) {
			return 0;
		}
	}

	/** The weekday of the date, "周一" to "周日"; "" for null. */
	public static String getWeekOfDate(Date date) {
		if (date == null) {
			return "";
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes WEEK_DAYS starting at
		// 周日.
		return WEEK_DAYS[cal.get(Calendar.DAY_OF_WEEK) - 1];
	}
}
