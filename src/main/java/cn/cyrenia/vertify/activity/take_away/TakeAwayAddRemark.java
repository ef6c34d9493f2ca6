/*
 * Lets the user edit an order remark seeded from the opener's extra, and returns the text with
 * result code 1 on 完成.
 */
package cn.cyrenia.vertify.activity.take_away;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * 订单备注：edits the remark; 完成 gives it back (result 1, extra remark).
 */
public class TakeAwayAddRemark extends TakeawayPlainAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setUp("订单备注", "");
		final EditText remarkEdit = new EditText(this);
		remarkEdit.setHint("口味、偏好等要求");
		// A missing remark extra leaves the field empty.
		remarkEdit.setText(getIntent().getStringExtra("remark"));
		Button doneButton = new Button(this);
		doneButton.setText("完成");
		rootLayout.addView(remarkEdit);
		rootLayout.addView(doneButton);
		doneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only this button returns the remark; leaving with Back gives the opener no data.
				setResult(1, new Intent().putExtra("remark", remarkEdit.getText().toString()));
				finish();
			}
		});
	}
}
