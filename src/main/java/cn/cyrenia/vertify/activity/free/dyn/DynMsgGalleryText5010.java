/*
 * Message list element of type 5010 that lays out three messages per row; the request is built by
 * DynMsgListBase from the vo.
 */
package cn.cyrenia.vertify.activity.free.dyn;

import android.content.Context;
import android.widget.ScrollView;

import cn.cyrenia.mcd.vo.base.FreePageVo;
import cn.cyrenia.mcd.vo.dyn.DynMsgListVo;

/**
 * 图文滑动列表: the source's messages, 3 to a row.
 */
public class DynMsgGalleryText5010 extends DynMsgListBase {
	public DynMsgGalleryText5010(Context context, FreePageVo headerLayout, DynMsgListVo vo, ScrollView scroll) {
		super(context, headerLayout, vo, scroll, 3);
	}
}
