package cn.cyrenia.vertify.activity.free.self;

import android.content.Context;

import cn.cyrenia.mcd.vo.base.FreePageVo;
import cn.cyrenia.mcd.vo.free.SelfDefineItemVo;

/**
 * 图片 (type 2): the element's picture; a tap opens its link.
 */
public class SelfImageView extends SelfBaseView {

	public SelfImageView(Context context, SelfDefineItemVo vo, FreePageVo headerLayout) {
		super(context, vo);
		if (vo == null) {
			return;
		}
		// An empty url adds no picture, and so no link either.
		setLink(addImage(this, vo.getPicUrl(), 160), vo.getLinkUrl());
	}
}
