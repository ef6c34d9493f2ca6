/*
 * Shows a place's name and address in one cell, and on a tap hands its map address to whatever
 * activity can view it.
 */
package cn.cyrenia.vertify.activity.free.dyn;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.ScrollView;

import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.dyn.Dyn5008Vo;

/**
 * 地图模板 (type 5008): a place's name and address; a tap opens its map page.
 */
public class DynMapUrl5008 extends DynCellView {
	private String mapUrl;

	public DynMapUrl5008(Context context, Dyn5008Vo vo, ScrollView scroll) {
		super(context, null, vo == null ? null : vo.getTitle(), vo == null ? null : vo.getAddress());
		// A null vo gives an empty cell and no map address, so a tap then does nothing.
		mapUrl = vo == null ? null : vo.getMapUrl();
	}

	@Override
	protected void open() {
		if (StringUtil.isNotNull(mapUrl)) {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mapUrl)));
		}
	}
}
