package cn.cyrenia.vertify.activity;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import cn.cyrenia.ckj10888946.HQCHApplication;
import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.mcd.util.FunctionPublic;

/**
 * The plain screen (layout p_plain_layout) of a module page that is only started: a title bar
 * with back, and the text it was handed.
 */
public class PlainScreen {

	public static void setUp(final Activity activity, String title, String body) {
		activity.setContentView(R.layout.p_plain_layout);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, activity.findViewById(R.id.plain_rl_topmenubg));
		((TextView) activity.findViewById(R.id.plain_tv_title)).setText(title);
		((TextView) activity.findViewById(R.id.plain_tv_body)).setText(body);
		activity.findViewById(R.id.plain_btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
	}
}
