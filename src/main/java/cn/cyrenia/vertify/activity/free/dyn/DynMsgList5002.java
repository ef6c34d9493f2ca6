/*
 * Message list element of type 5002 that lays out one message per row; the request is built by
 * DynMsgListBase from the vo.
 */
package cn.cyrenia.vertify.activity.free.dyn;

import android.content.Context;
import android.widget.ScrollView;

import cn.cyrenia.mcd.vo.base.FreePageVo;
import cn.cyrenia.mcd.vo.dyn.DynMsgListVo;

/**
 * 详情列表模板: the source's messages, 1 to a row.
 */
public class DynMsgList5002 extends DynMsgListBase {
	public DynMsgList5002(Context context, FreePageVo headerLayout, DynMsgListVo vo, ScrollView scroll) {
		super(context, headerLayout, vo, scroll, 1);
	}
}
