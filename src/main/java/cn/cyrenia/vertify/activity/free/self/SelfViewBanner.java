/*
 * Feeds DynListBase a request and the hooks it calls. params builds the request to
 * BUY_SUBURL_PRODUCT with method getDynamicBanner. parse turns the reply into its gallery list,
 * and bind fills each cell's picture and name. open acts on a tap according to the item's dynamic
 * type.
 */
package cn.cyrenia.vertify.activity.free.self;

import android.content.Context;
import android.widget.TextView;

import cn.cyrenia.vertify.activity.buy.BuyProductDetail;
import cn.cyrenia.ckj10888946.HQCHApplication;
import cn.cyrenia.ckj10888946.YYGYContants;
import cn.cyrenia.mcd.util.jsonparse.JsonParserUtil;
import cn.cyrenia.mcd.vo.dyn.DynMsgListReturnVo;
import cn.cyrenia.mcd.vo.free.SelfDefineItemVo;
import cn.cyrenia.mcd.vo.free.SelfViewBannerItemVo;
import cn.cyrenia.mcd.vo.free.SelfViewBannerVo;
import cn.cyrenia.mcd.widget.RemoteImageView;
import cn.cyrenia.vertify.activity.free.dyn.DynListBase;
import cn.cyrenia.vertify.activity.free.dyn.DynMsgDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 滚动banner (type 5034): the pictures and names of the source's banner (BUY_SUBURL_PRODUCT
 * getDynamicBanner, the reply of SelfViewFlipper's kind); a tap opens a message (dynamicType 2) or a
 * product (5).
 */
public class SelfViewBanner extends DynListBase<SelfViewBannerItemVo> {

	public SelfViewBanner(Context context, SelfDefineItemVo vo) {
		// The element's source id selects which banner the request asks for; a null element sends
		// a null id.
		super(context, null, null, null, YYGYContants.BUY_SUBURL_PRODUCT, "getDynamicBanner",
				params(vo == null ? null : vo.getSourceId()), null, 1);
	}

	/**
	 * Request parameters: the app flag, the source id and the current area code from
	 * HQCHApplication.adCode.
	 */
	private static Map<String, Object> params(String sourceId) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("sourceId", sourceId);
		map.put("areaCode", HQCHApplication.adCode);
		return map;
	}

	@Override
	protected ArrayList<SelfViewBannerItemVo> parse(String result) {
		// Only the galleryList of the parsed SelfViewBannerVo becomes the item list.
		return JsonParserUtil.parseJson2Vo(result, SelfViewBannerVo.class).getGalleryList();
	}

	@Override
	protected void bind(SelfViewBannerItemVo item, RemoteImageView pic, TextView title, TextView sub) {
		// Only the picture and name are filled; the sub text view is left as DynListBase created
		// it.
		pic.setImageUrl(item.getPicUrl());
		title.setText(item.getName());
	}

	@Override
	protected void open(SelfViewBannerItemVo item) {
		// Type 2 opens the message detail with a DynMsgListReturnVo holding only the id. Type 5
		// starts BuyProductDetail with the id as extra "id". Any other type does nothing on tap.
		if (item.getDynamicType() == 2) {
			DynMsgListReturnVo vo = new DynMsgListReturnVo();
			vo.setId(item.getDynamincId());
			DynMsgDetail.open(context, vo);
		} else if (item.getDynamicType() == 5) {
			start(BuyProductDetail.class, "id", item.getDynamincId());
		}
	}
}
