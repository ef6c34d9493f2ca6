/*
 * Message list element of type 5012 that lays out two messages per row; the request is built by
 * DynMsgListBase from the vo.
 */
package cn.cyrenia.vertify.activity.free.dyn;

import android.content.Context;
import android.widget.ScrollView;

import cn.cyrenia.mcd.vo.base.FreePageVo;
import cn.cyrenia.mcd.vo.dyn.DynMsgListVo;

/**
 * 瀑布流列表: the source's messages, 2 to a row.
 */
public class DynMsgWater5012New extends DynMsgListBase {
	public DynMsgWater5012New(Context context, FreePageVo headerLayout, DynMsgListVo vo, ScrollView scroll) {
		super(context, headerLayout, vo, scroll, 2);
	}
}
