/*
 * Shows the element's title, then for each group a 15sp group title followed by its sub-items as
 * rows with the picture on the left.
 */
package cn.cyrenia.vertify.activity.free.typelist;

import android.content.Context;
import android.widget.ScrollView;

import java.util.ArrayList;

import cn.cyrenia.mcd.vo.base.FreePageVo;
import cn.cyrenia.mcd.vo.free.SelfMutiListViewItem2Vo;
import cn.cyrenia.mcd.vo.free.SelfMutiListViewItemVo;
import cn.cyrenia.vertify.activity.free.self.SelfItemsView;

/**
 * 分组列表 (type 8): the element's title, then each group's title and its rows.
 */
public class SelfMutiListView extends SelfItemsView {

	public SelfMutiListView(Context context, FreePageVo headerLayout, SelfMutiListViewItemVo vo,
			ArrayList<SelfMutiListViewItem2Vo> groups, ScrollView scroll) {
		super(context, vo);
		// Null groups leave just the element's title.
		if (groups == null) {
			return;
		}
		for (SelfMutiListViewItem2Vo group : groups) {
			addText(this, group.getTitle(), 15);
			// A group whose sub-item list is null still shows its title, because showRows returns
			// without adding rows.
			showRows(group.getSubItem(), ROW_PIC_LEFT);
		}
	}
}
