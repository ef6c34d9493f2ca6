package cn.cyrenia.vertify.activity.tieba;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.vertify.activity.BaseAct;
import cn.cyrenia.vertify.activity.PlainScreen;

/**
 * 编辑/举报: shows what it was opened for (operateType, isInfo, infoReleaseId); "确定" returns
 * RESULT_OK.
 */
public class TEdit extends BaseAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PlainScreen.setUp(this, "举报", "operateType: "
				+ getIntent().getIntExtra("operateType", 0) + " isInfo: " + getIntent().getStringExtra("isInfo")
				+ " infoReleaseId: " + getIntent().getStringExtra("infoReleaseId"));
		Button ok = (Button) findViewById(R.id.plain_btn_ok);
		ok.setVisibility(View.VISIBLE);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK);
				finish();
			}
		});
	}
}
