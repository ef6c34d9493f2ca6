/*
 * Lays out the element's items four to a line under its title. Each cell is a picture over a title
 * and opens its link.
 */
package cn.cyrenia.vertify.activity.free.typenine;

import android.content.Context;
import android.widget.ScrollView;

import java.util.ArrayList;

import cn.cyrenia.mcd.vo.base.FreePageVo;
import cn.cyrenia.mcd.vo.free.SelfGridItem2Vo;
import cn.cyrenia.mcd.vo.free.SelfGridItemVo;
import cn.cyrenia.vertify.activity.free.self.SelfItemsView;

/**
 * 宫格 (type 4006): the element's title and its items, 4 to a line.
 */
public class SelfGridView4006 extends SelfItemsView {

	public SelfGridView4006(Context context, FreePageVo headerLayout, SelfGridItemVo vo, ArrayList<SelfGridItem2Vo> items,
			ScrollView scroll) {
		super(context, vo);
		// With 9 items: two full lines, then 1 cell and 3 fillers of equal weight, so the lone
		// cell stays a quarter wide.
		showGrid(items, 4);
	}
}
