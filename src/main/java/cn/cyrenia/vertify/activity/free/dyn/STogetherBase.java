/*
 * Builds a themed cell by passing the item's picture url, title and summary, in that order, to
 * DynCellView's constructor.
 */
package cn.cyrenia.vertify.activity.free.dyn;

import android.content.Context;
import android.widget.ScrollView;

import cn.cyrenia.mcd.vo.base.FreePageVo;
import cn.cyrenia.mcd.vo.dyn.STogetherItemVo;

/**
 * 节日主题 (types 5041-5043): the theme's picture, title and text.
 */
public class STogetherBase extends DynCellView {
	public STogetherBase(Context context, FreePageVo headerLayout, STogetherItemVo vo, ScrollView scroll) {
		// A null item sends three nulls up, so what the cell shows then rests on DynCellView
		// alone.
		super(context, vo == null ? null : vo.getPicUrl(), vo == null ? null : vo.getTitle(),
				vo == null ? null : vo.getSummary());
	}
}
