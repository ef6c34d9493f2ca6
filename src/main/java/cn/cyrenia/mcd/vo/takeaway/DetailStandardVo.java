package cn.cyrenia.mcd.vo.takeaway;

import java.io.Serializable;

/**
 * One choice of a product specification group; addPrice is added to the base price.
 */
public class DetailStandardVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String standardId;
	private String standardName;
	private String addPrice;
	private String haveStock;

	public String getStandardId() {
		return standardId;
	}

	public void setStandardId(String standardId) {
		this.standardId = standardId;
	}

	public String getStandardName() {
		return standardName;
	}

	public void setStandardName(String standardName) {
		this.standardName = standardName;
	}

	public String getAddPrice() {
		return addPrice;
	}

	public void setAddPrice(String addPrice) {
		this.addPrice = addPrice;
	}

	public String getHaveStock() {
		return haveStock;
	}

	public void setHaveStock(String haveStock) {
		this.haveStock = haveStock;
	}
}
