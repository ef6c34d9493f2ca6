package cn.cyrenia.mcd.vo.free;

import java.util.ArrayList;

/**
 * 分组列表的一组: its title and its rows (subItem).
 */
public class SelfMutiListViewItem2Vo extends SelfBaseItemVo {
	/**
	 * A new object starts with an empty list, not null. The getter hands out this same list, so
	 * changes made through it show here.
	 */
	private ArrayList<SelfListViewItem2Vo> subItem = new ArrayList<SelfListViewItem2Vo>();

	public ArrayList<SelfListViewItem2Vo> getSubItem() {
		return subItem;
	}
}
