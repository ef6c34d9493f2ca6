/*
 * Message list element of type 5011 that lays out one message per row; the request is built by
 * DynMsgListBase from the vo.
 */
package cn.cyrenia.vertify.activity.free.dyn;

import android.content.Context;
import android.widget.ScrollView;

import cn.cyrenia.mcd.vo.base.FreePageVo;
import cn.cyrenia.mcd.vo.dyn.DynMsgListVo;

/**
 * 卡片列表: the source's messages, 1 to a row.
 */
public class DynMsgCard5011 extends DynMsgListBase {
	public DynMsgCard5011(Context context, FreePageVo headerLayout, DynMsgListVo vo, ScrollView scroll) {
		super(context, headerLayout, vo, scroll, 1);
	}
}
