/*
 * Shows the element's title in 14sp and, below it in 16sp, the city name held in
 * HQCHApplication.currentCity.
 */
package cn.cyrenia.vertify.activity.free.self;

import android.content.Context;

import cn.cyrenia.ckj10888946.HQCHApplication;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.base.FreePageVo;
import cn.cyrenia.mcd.vo.free.SelfDefineItemVo;

/**
 * 城市切换 (type 17): the element's title and the current city (HQCHApplication.currentCity).
 */
public class SelfCityChangeView extends SelfBaseView {

	public SelfCityChangeView(Context context, SelfDefineItemVo vo, FreePageVo headerLayout) {
		super(context, vo);
		addText(this, vo == null ? null : vo.getTitle(), 14);
		// The city is read once, when the view is built; an empty value adds no second line.
		addText(this, StringUtil.isNull(HQCHApplication.currentCity) ? null : HQCHApplication.currentCity, 16);
	}
}
