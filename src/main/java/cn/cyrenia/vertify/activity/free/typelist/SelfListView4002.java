package cn.cyrenia.vertify.activity.free.typelist;

import android.content.Context;
import android.widget.ScrollView;

import java.util.ArrayList;

import cn.cyrenia.mcd.vo.base.FreePageVo;
import cn.cyrenia.mcd.vo.free.SelfListViewItem2Vo;
import cn.cyrenia.mcd.vo.free.SelfListViewItemVo;
import cn.cyrenia.vertify.activity.free.self.SelfItemsView;

/**
 * 自定义列表 (type 4002): the element's title and a row per item, picture on the right.
 */
public class SelfListView4002 extends SelfItemsView {

	public SelfListView4002(Context context, FreePageVo headerLayout, SelfListViewItemVo vo,
			ArrayList<SelfListViewItem2Vo> items, ScrollView scroll) {
		super(context, vo);
		// The texts fill the left and the picture sits in an 80dp column on the right; a tap on a
		// row opens its link.
		showRows(items, ROW_PIC_RIGHT);
	}
}
