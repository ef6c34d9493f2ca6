/*
 * Groups products under a category name. productList starts as an empty list, so getProductList
 * does not return null unless setProductList(null) is called. The getter returns the live list, so
 * adding to it changes this category.
 */
package cn.cyrenia.mcd.vo.takeaway;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A menu category and its products (takeawayProductList's categoryList).
 */
public class TakeawayCategoryVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private ArrayList<TakeawayProductVo> productList = new ArrayList<TakeawayProductVo>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<TakeawayProductVo> getProductList() {
		return productList;
	}

	public void setProductList(ArrayList<TakeawayProductVo> productList) {
		this.productList = productList;
	}
}
