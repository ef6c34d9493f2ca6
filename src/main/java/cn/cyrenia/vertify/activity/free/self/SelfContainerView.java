package cn.cyrenia.vertify.activity.free.self;

import android.content.Context;

import cn.cyrenia.mcd.vo.base.FreePageVo;
import cn.cyrenia.mcd.vo.free.SelfDefineItemVo;

/**
 * 容器 (type 19): a box with the element's title, picture and text; a tap opens its link.
 */
public class SelfContainerView extends SelfBaseView {

	public SelfContainerView(Context context, SelfDefineItemVo vo, FreePageVo headerLayout) {
		super(context, vo);
		if (vo == null) {
			return;
		}
		// Each of title, picture and text is left out when empty.
		addText(this, vo.getTitle(), 16);
		addImage(this, vo.getPicUrl(), 120);
		addText(this, vo.getContent(), 14);
		// The link is on the whole box, so a tap anywhere in it opens the link.
		setLink(this, vo.getLinkUrl());
	}
}
