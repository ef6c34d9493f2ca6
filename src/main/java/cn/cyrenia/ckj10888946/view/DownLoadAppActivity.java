package cn.cyrenia.ckj10888946.view;

import android.os.Bundle;
import android.widget.TextView;

import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.mcd.vo.model.AppListResult;

/**
 * Opens an app from my apps: the "app" extra.
 */
public class DownLoadAppActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture_layout);
		AppListResult.AppVo app = (AppListResult.AppVo) getIntent().getSerializableExtra("app");
		((TextView) findViewById(R.id.tv_title)).setText(app == null ? "" : app.getAppName());
	}
}
