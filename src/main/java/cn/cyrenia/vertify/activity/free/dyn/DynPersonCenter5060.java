/*
 * Person centre element of type 5060 that passes its arguments to DynPersonCenter5006 unchanged
 * and adds nothing of its own.
 */
package cn.cyrenia.vertify.activity.free.dyn;

import android.app.Activity;
import android.content.Context;
import android.widget.ScrollView;

import cn.cyrenia.mcd.vo.dyn.Dyn5060Vo;

/**
 * 个人中心 (type 5060, layout types 1 and 2): as type 5006.
 */
public class DynPersonCenter5060 extends DynPersonCenter5006 {
	public DynPersonCenter5060(Context context, Dyn5060Vo vo, ScrollView scroll, Activity act) {
		super(context, vo, scroll, act);
	}
}
