package cn.cyrenia.ckj10888946.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.cyrenia.ckj10888946.R;

/**
 * 扫一扫: the QR scanner needs the camera, a device that isn't here; the screen tells so.
 */
public class CaptureActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This screen has no scanning. It offers only the title and a close button.
		setContentView(R.layout.capture_layout);
		((TextView) findViewById(R.id.tv_title)).setText("扫一扫");
		// There is no action on the right; the left button just closes the screen.
		findViewById(R.id.btn_right).setVisibility(View.GONE);
		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
