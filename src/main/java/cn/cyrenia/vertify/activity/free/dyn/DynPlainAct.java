package cn.cyrenia.vertify.activity.free.dyn;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.vertify.activity.BaseAct;

/**
 * A screen that the page elements only start: its label as the title, and the extras it was
 * opened with (key: value, a line each).
 */
public class DynPlainAct extends BaseAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dyn_plain_act);
		((TextView) findViewById(R.id.t_topmenu_tv_title)).setText(getTitle());
		findViewById(R.id.t_topmenu_btn_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		StringBuilder text = new StringBuilder();
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			for (String key : extras.keySet()) {
				text.append(key).append(": ").append(describe(extras.get(key))).append('\n');
			}
		}
		((TextView) findViewById(R.id.dyn_plain_tv)).setText(text.toString().trim());
	}

	/** How an extra is shown. */
	protected String describe(Object value) {
		return String.valueOf(value);
	}
}
