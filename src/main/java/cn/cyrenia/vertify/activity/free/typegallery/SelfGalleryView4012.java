package cn.cyrenia.vertify.activity.free.typegallery;

import android.content.Context;

import java.util.ArrayList;

import cn.cyrenia.mcd.vo.base.FreePageVo;
import cn.cyrenia.mcd.vo.free.SelfGalleryItem2Vo;
import cn.cyrenia.mcd.vo.free.SelfGalleryItemVo;
import cn.cyrenia.vertify.activity.free.self.SelfItemsView;

/**
 * gallery (type 4012): the element's title and its items side by side, 160dp wide, scrolling.
 */
public class SelfGalleryView4012 extends SelfItemsView {

	public SelfGalleryView4012(Context context, FreePageVo headerLayout, SelfGalleryItemVo vo, ArrayList<SelfGalleryItem2Vo> items) {
		super(context, vo);
		// 160dp cells give 106dp pictures, two thirds of the width rounded down.
		showGallery(items, 160);
	}
}
