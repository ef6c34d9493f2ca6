/*
 * Shows the user's current phone number, which arrives in the phone extra, and opens
 * FixPhoneNumber to change it. When FixPhoneNumber finishes with result code 1, this screen passes
 * 1 on to its own caller and closes. A successful change therefore unwinds both screens at once.
 */
package cn.cyrenia.vertify.activity.persion;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj10888946.HQCHApplication;
import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.vertify.activity.BaseAct;

public class FixPhone extends BaseAct
{
	private Button backButton;
	private Button bindPhoneButton;
	private RelativeLayout topMenuLayout;
	private TextView phoneText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bindingphone_layout);
		
		topMenuLayout = (RelativeLayout)findViewById(R.id.bindingphone_rl_topmenubg);
		backButton = (Button)findViewById(R.id.bindingphone_btn_back);
		bindPhoneButton = (Button)findViewById(R.id.bindingphone_btn_fixphone);
		phoneText = (TextView)findViewById(R.id.bindingphone_tv_phone);
		phoneText.setText(getIntent().getStringExtra("phone"));
		
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR,topMenuLayout);
		
		// The cast requires the layout's button background to be a GradientDrawable. Recolouring
		// it in place gives the button the same colour as the top bar.
		GradientDrawable myGrad = (GradientDrawable)bindPhoneButton.getBackground();
		myGrad.setColor(FunctionPublic.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR));
		
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		bindPhoneButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FixPhone.this,FixPhoneNumber.class);
				// Request code 1 is what FixPhoneNumber's result arrives under. FixPhoneNumber
				// itself reports success with result code 1.
				startActivityForResult(intent, 1);
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked and requestCode is ignored. 1 is the only request this
		// screen starts.
		if (resultCode == 1) {
			setResult(1);
			finish();
		}
	}
}
