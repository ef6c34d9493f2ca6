package cn.cyrenia.vertify.activity.free.dyn;

import android.os.Bundle;
import android.widget.TextView;

import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.vertify.activity.BaseAct;

/** 表单提交: the form of the formId extra. */
public class DynMsgSubmit3011Act extends BaseAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_plain_page);
		((TextView) findViewById(R.id.info_plain_page_title)).setText("表单");
		((TextView) findViewById(R.id.info_plain_page_text)).setText("formId: " + getIntent().getStringExtra("formId"));
	}
}
