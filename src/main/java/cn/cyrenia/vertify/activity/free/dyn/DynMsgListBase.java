/*
 * Message list elements built on DynListBase. The vo's title, source id and page size become the
 * element title and the request map, and replies parse into DynMsgListReturnVo. Each cell shows a
 * message's picture, title and summary. Subclasses choose the column count, and through the longer
 * constructors another method or service; a tap opens DynMsgDetail unless a subclass overrides
 * open.
 */
package cn.cyrenia.vertify.activity.free.dyn;

import android.content.Context;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.cyrenia.ckj10888946.YYGYContants;
import cn.cyrenia.mcd.util.jsonparse.JsonParserUtil;
import cn.cyrenia.mcd.vo.base.FreePageVo;
import cn.cyrenia.mcd.vo.dyn.DynMsgListReturnVo;
import cn.cyrenia.mcd.vo.dyn.DynMsgListVo;
import cn.cyrenia.mcd.widget.RemoteImageView;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Map;

/**
 * The message lists (types 5002, 5010-5012, 5021-5023): the messages of a source, from
 * UPDATA_BUSINESS getDynamicMsgList; a tap opens DynMsgDetail as the headline ticker does.
 */
public class DynMsgListBase extends DynListBase<DynMsgListReturnVo> {

	/**
	 * A null vo gives no title and a request map with a null sourceId and the default page size.
	 */
	protected DynMsgListBase(Context context, FreePageVo headerLayout, DynMsgListVo vo, ScrollView scroll,
			String method, int columns) {
		this(context, headerLayout, scroll, vo == null ? null : vo.getTitle(), YYGYContants.UPDATA_BUSINESS, method,
				sourceParams(vo == null ? null : vo.getSourceId(), vo == null ? null : vo.getPageSize()), columns);
	}

	protected DynMsgListBase(Context context, FreePageVo headerLayout, ScrollView scroll, String title, String url,
			String method, Map<String, Object> params, int columns) {
		// The TypeToken keeps the generic element type for the JSON parser, which a plain class
		// literal would lose.
		super(context, headerLayout, scroll, title, url, method, params,
				new TypeToken<ArrayList<DynMsgListReturnVo>>() {
				}.getType(), columns);
	}

	protected DynMsgListBase(Context context, FreePageVo headerLayout, DynMsgListVo vo, ScrollView scroll,
			int columns) {
		// getDynamicMsgList is the method whenever a subclass names no other.
		this(context, headerLayout, vo, scroll, "getDynamicMsgList", columns);
	}

	@Override
	protected void bind(DynMsgListReturnVo item, RemoteImageView pic, TextView title, TextView sub) {
		pic.setImageUrl(item.getPicUrl());
		title.setText(item.getTitle());
		sub.setText(item.getSummary());
	}

	/** The reply as one item, for an element that shows one object. */
	protected ArrayList<DynMsgListReturnVo> parseOne(String result) {
		ArrayList<DynMsgListReturnVo> list = new ArrayList<DynMsgListReturnVo>();
		// The whole reply is parsed as a single object, so the returned list always holds exactly
		// one entry.
		list.add(JsonParserUtil.parseJson2Vo(result, DynMsgListReturnVo.class));
		return list;
	}

	@Override
	protected void open(DynMsgListReturnVo item) {
		DynMsgDetail.open(context, item);
	}
}
