package cn.cyrenia.mcd.vo.takeaway;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A day of the delivery or pickup times, e.g. "今天(周一)", with its times.
 */
public class TakeawayDayTimeVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String dayTime;
	private boolean select;
	/**
	 * Starts empty with no setter, so fill it through getHourTime; each hour has its own select
	 * flag.
	 */
	private ArrayList<TakeawayHourTimeVo> hourTime = new ArrayList<TakeawayHourTimeVo>();

	public String getDayTime() {
		return dayTime;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public ArrayList<TakeawayHourTimeVo> getHourTime() {
		return hourTime;
	}
}
