/*
 * Holds one specification group's title and its choices. The choice list starts empty, has no
 * setter and is returned live, so nothing in this class makes it read null.
 */
package cn.cyrenia.mcd.vo.takeaway;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A product specification group (e.g. size) and its choices.
 */
public class TakeawayStandardVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String standardTitle;
	private ArrayList<DetailStandardVo> detailStandard = new ArrayList<DetailStandardVo>();

	public String getStandardTitle() {
		return standardTitle;
	}

	public ArrayList<DetailStandardVo> getDetailStandard() {
		return detailStandard;
	}
}
