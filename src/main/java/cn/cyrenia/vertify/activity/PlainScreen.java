package cn.cyrenia.vertify.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyrenia.ckj10888946.HQCHApplication;
import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.mcd.util.FunctionPublic;

/**
 * The plain screen (layout p_plain_layout) of a page that is only started, for any activity: a
 * title bar with back (and a right button, hidden), a text, a body frame for the views a screen
 * adds, an "确定" button (hidden) and a list.
 */
public class PlainScreen {

	/** A screen that shows some of its extras its own way. */
	public interface ShowsExtra {
		String showExtra(Object value);
	}

	/** Shows the plain screen with this title and text; returns the body frame. */
	public static LinearLayout setUp(final Activity activity, CharSequence title, CharSequence body) {
		// This replaces the activity's whole content, so it must come before any lookup of the
		// plain layout's views.
		activity.setContentView(R.layout.p_plain_layout);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, activity.findViewById(R.id.plain_rl_topmenubg));
		((TextView) activity.findViewById(R.id.plain_tv_title)).setText(title);
		((TextView) activity.findViewById(R.id.plain_tv_body)).setText(body);
		activity.findViewById(R.id.plain_btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
		// The caller adds its own views to this frame.
		return (LinearLayout) activity.findViewById(R.id.plain_ll_body);
	}

	/** Adds a button with this word to the body frame; a tap opens the next screen. */
	public static void addButton(final Activity activity, LinearLayout body, CharSequence word, final Intent next) {
		Button button = new Button(activity);
		button.setText(word);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The same Intent is started on every tap.
				activity.startActivity(next);
			}
		});
		body.addView(button);
	}

	/** The extras the activity was started with, one "key: value" a line. */
	public static String extras(Activity activity) {
		StringBuilder text = new StringBuilder();
		Bundle extras = activity.getIntent().getExtras();
		if (extras != null) {
			for (String key : extras.keySet()) {
				// Values come untyped. A ShowsExtra activity formats each one, and others are
				// printed by append, so a null value shows as "null".
				Object value = extras.get(key);
				text.append(key).append(": ").append(activity instanceof ShowsExtra ? ((ShowsExtra) activity).showExtra(value) : value).append('\n');
			}
		}
		// trim drops the last newline; no extras gives an empty string.
		return text.toString().trim();
	}
}
