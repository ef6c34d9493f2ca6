package cn.cyrenia.vertify.activity.free.dyn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.cyrenia.mcd.vo.dyn.DynMsgListReturnVo;
import cn.cyrenia.vertify.activity.PlainScreen;

/**
 * 消息详情: opened with "type" (int) and "bund", a Bundle whose "vo" holds the message id (getId);
 * shows them.
 */
public class DynMsgDetail extends DynPlainAct implements PlainScreen.ShowsExtra {

	/** Opens the detail of a message, as the lists and the headline ticker do (type 2). */
	public static void open(Context context, DynMsgListReturnVo vo) {
		// The message goes inside a Bundle under "bund" as "vo", which showExtra reads back.
		Intent intent = new Intent(context, DynMsgDetail.class);
		intent.putExtra("type", 2);
		Bundle bundle = new Bundle();
		bundle.putSerializable("vo", vo);
		intent.putExtra("bund", bundle);
		context.startActivity(intent);
	}

	@Override
	public String showExtra(Object value) {
		if (value instanceof Bundle) {
			Object vo = ((Bundle) value).getSerializable("vo");
			// getId is looked up by reflection. A missing vo, or one without getId, falls back to
			// String.valueOf.
			try {
				return "id " + vo.getClass().getMethod("getId").invoke(vo);
			} catch (Exception e) {
				return String.valueOf(vo);
			}
		}
		return String.valueOf(value);
	}
}
