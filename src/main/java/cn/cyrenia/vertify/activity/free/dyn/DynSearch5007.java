package cn.cyrenia.vertify.activity.free.dyn;

import android.content.Context;
import android.content.Intent;

import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.dyn.Dyn5007Vo;

import com.google.gson.Gson;

/**
 * 搜索框 (type 5007): shows the hint; a tap opens the advanced search (DynAdvanceSearch3012Act) on
 * the element's source, with its settings as "json" and "functionJson".
 */
public class DynSearch5007 extends DynCellView {
	private final String json;

	public DynSearch5007(Context context, Dyn5007Vo vo) {
		// With no hint text, it shows the default search word.
		super(context, null, vo != null && StringUtil.isNotNull(vo.getHintText()) ? vo.getHintText()
				: context.getString(R.string.dyn_search), null);
		// A null vo serialises to the text "null".
		json = new Gson().toJson(vo);
	}

	@Override
	protected void open() {
		Intent intent = new Intent(context, DynAdvanceSearch3012Act.class);
		// The same settings JSON goes under both keys.
		intent.putExtra("json", json);
		intent.putExtra("functionJson", json);
		context.startActivity(intent);
	}
}
