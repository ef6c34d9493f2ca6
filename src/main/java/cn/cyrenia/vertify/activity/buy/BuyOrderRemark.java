/*
 * Lets the user edit one shop group's order remark and hand it back. The remark arrives in the
 * starting intent; the button puts the edited text and the unchanged position into the result, and
 * the screen closes.
 */
package cn.cyrenia.vertify.activity.buy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 订单备注: edits the "remark" of the shop group at "position" and returns both (result 1).
 */
public class BuyOrderRemark extends BuyPlainAct {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final EditText remarkEdit = new EditText(this);
		remarkEdit.setText(getIntent().getStringExtra("remark"));
		Button okButton = new Button(this);
		okButton.setText("确定");
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putExtra("remark", remarkEdit.getText().toString());
				// A missing position comes back as -1. Otherwise the caller gets back the same
				// group it sent.
				data.putExtra("position", getIntent().getIntExtra("position", -1));
				// The result code is 1, not RESULT_OK, so the caller must test for 1.
				setResult(1, data);
				finish();
			}
		});
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(remarkEdit);
		layout.addView(okButton);
		bodyLayout.addView(layout);
	}
}
