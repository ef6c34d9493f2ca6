package cn.cyrenia.vertify.activity.free.self;

import android.content.Context;
import android.widget.Button;

import cn.cyrenia.mcd.vo.base.FreePageVo;
import cn.cyrenia.mcd.vo.free.SelfDefineItemVo;

/**
 * 按钮 (type 1): a button with the element's title; a tap opens its link.
 */
public class SelfButtonView extends SelfBaseView {

	public SelfButtonView(Context context, SelfDefineItemVo vo, FreePageVo headerLayout) {
		super(context, vo);
		// A null vo leaves an empty box without a button.
		if (vo == null) {
			return;
		}
		Button button = new Button(context);
		button.setText(vo.getTitle());
		addView(button);
		// With no link the button still shows, but a tap does nothing.
		setLink(button, vo.getLinkUrl());
	}
}
