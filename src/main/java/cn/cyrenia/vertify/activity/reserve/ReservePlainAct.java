package cn.cyrenia.vertify.activity.reserve;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.cyrenia.ckj10888946.HQCHApplication;
import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.vertify.activity.BaseAct;

/**
 * The plain form of the booking screens that the booking pages only open: a title bar with a back
 * button, and the values they were opened with.
 */
public class ReservePlainAct extends BaseAct {

	/** Shows the plain page with the title, and one line per extra ("key: value"). */
	protected void showPlain(String title) {
		setContentView(R.layout.reserve_plain_page);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, (View) findViewById(R.id.reserve_plain_title).getParent());
		((TextView) findViewById(R.id.reserve_plain_title)).setText(title);
		StringBuilder text = new StringBuilder();
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			for (String key : extras.keySet()) {
				text.append(key).append(": ").append(extras.get(key)).append('\n');
			}
		}
		((TextView) findViewById(R.id.reserve_plain_text)).setText(text);
		findViewById(R.id.reserve_plain_btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
