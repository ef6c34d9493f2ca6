package cn.cyrenia.vertify.activity.buy;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.cyrenia.ckj10888946.R;

/**
 * A shop screen in its plain form: the title bar (title from the manifest label) and the extras it
 * was started with, one "key: value" a line; subclasses add their body to the frame below.
 */
public class BuyPlainAct extends BuyBaseAct {
	protected TextView titleView;
	protected TextView contentView;
	protected FrameLayout bodyLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buy_plain);
		titleView = (TextView) findViewById(R.id.buy_plain_tv_title);
		contentView = (TextView) findViewById(R.id.buy_plain_tv_content);
		bodyLayout = (FrameLayout) findViewById(R.id.buy_plain_fl_body);
		titleView.setText(getTitle());
		findViewById(R.id.buy_plain_btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		StringBuilder sb = new StringBuilder();
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			for (String key : extras.keySet()) {
				sb.append(key).append(": ").append(showExtra(extras.get(key))).append('\n');
			}
		}
		contentView.setText(sb.toString().trim());
	}

	/** How an extra's value shows. */
	protected String showExtra(Object value) {
		return String.valueOf(value);
	}
}
