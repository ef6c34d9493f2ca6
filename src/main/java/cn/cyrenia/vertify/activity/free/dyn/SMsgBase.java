package cn.cyrenia.vertify.activity.free.dyn;

import android.content.Context;
import android.widget.ScrollView;

import cn.cyrenia.mcd.vo.base.FreePageVo;
import cn.cyrenia.mcd.vo.dyn.DynMsgListVo;

/**
 * 消息模板头部 (types 5021-5023): the source's messages, one to a row.
 */
public class SMsgBase extends DynMsgListBase {
	public SMsgBase(Context context, FreePageVo headerLayout, DynMsgListVo vo, ScrollView scroll, String s) {
		// One to a row, loaded with getDynamicMsgList.
		super(context, headerLayout, vo, scroll, 1);
	}
}
