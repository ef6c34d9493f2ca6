package cn.cyrenia.mcd.vo.base;

import java.util.ArrayList;

/**
 * 页面配置: a page of an opened app, its title and colours, and its elements (item), each a view type
 * with its customizedArgs.
 */
public class FreePageVo {
	private String title;
	private String bgColor;
	private String topColor;
	/**
	 * The list starts empty rather than null, so a page built without elements can be iterated at
	 * once.
	 */
	private ArrayList<FreePageItemVo> item = new ArrayList<FreePageItemVo>();

	public String getTitle() {
		return title;
	}

	public String getBgColor() {
		return bgColor;
	}

	public String getTopColor() {
		return topColor;
	}

	public ArrayList<FreePageItemVo> getItem() {
		return item;
	}
}
