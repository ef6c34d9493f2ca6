/*
 * Holds one time text from a day's list with a select flag that starts false. The flag is the only
 * field that can be changed through this class.
 */
package cn.cyrenia.mcd.vo.takeaway;

import java.io.Serializable;

/**
 * One delivery or pickup time of a day.
 */
public class TakeawayHourTimeVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String detailTime;
	private boolean select;

	public String getDetailTime() {
		return detailTime;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
