package cn.cyrenia.mcd.vo.takeaway;

import java.io.Serializable;

/**
 * One choice of a product specification group; addPrice is added to the base price.
 */
public class DetailStandardVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String standardId;
	private String standardName;
	/**
	 * A string; parse it before adding, e.g. base price "10" with addPrice "2.5" gives 12.5.
	 */
	private String addPrice;
	private String haveStock;

	public String getStandardId() {
		return standardId;
	}

	public String getStandardName() {
		return standardName;
	}

	public String getAddPrice() {
		return addPrice;
	}

	public String getHaveStock() {
		return haveStock;
	}
}
