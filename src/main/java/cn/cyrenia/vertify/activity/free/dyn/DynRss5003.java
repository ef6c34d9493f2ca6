/*
 * RSS list element built as a message list whose request uses getRssList. A tap hands the entry's
 * link to whatever activity can view it, instead of opening DynMsgDetail.
 */
package cn.cyrenia.vertify.activity.free.dyn;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.ScrollView;

import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.base.FreePageVo;
import cn.cyrenia.mcd.vo.dyn.DynMsgListReturnVo;
import cn.cyrenia.mcd.vo.dyn.DynRss5003Vo;

/**
 * RSS列表模板 (type 5003): the entries of an RSS source (getRssList); a tap opens the entry's link.
 */
public class DynRss5003 extends DynMsgListBase {
	public DynRss5003(Context context, FreePageVo headerLayout, DynRss5003Vo vo, ScrollView scroll) {
		super(context, headerLayout, vo, scroll, "getRssList", 1);
	}

	@Override
	protected void open(DynMsgListReturnVo item) {
		// An entry without a link does nothing when tapped.
		if (StringUtil.isNotNull(item.getLinkUrl())) {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getLinkUrl())));
		}
	}
}
