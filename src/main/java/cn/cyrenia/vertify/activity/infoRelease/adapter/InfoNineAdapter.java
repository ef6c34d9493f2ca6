package cn.cyrenia.vertify.activity.infoRelease.adapter;

import android.content.Context;

import java.util.ArrayList;

import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.mcd.vo.inforelease.InfoListBaseVo;

/** The releases as picture cards: title above a wide picture. */
public class InfoNineAdapter extends InfoListAdapter {

	public InfoNineAdapter(Context context, ArrayList<InfoListBaseVo> items) {
		super(context, items);
	}

	/**
	 * info_nine_item must contain info_list_item_iv and info_list_item_tv_title, because the
	 * inherited getView looks up both.
	 */
	@Override
	protected int rowLayout() {
		return R.layout.info_nine_item;
	}
}
