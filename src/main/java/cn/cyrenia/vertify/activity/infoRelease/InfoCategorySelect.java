/*
 * Shows one form row's options as a plain text list and hands the tapped option back to the
 * caller. The options arrive as a serialized list in the "array" extra, the row id in "cateId" and
 * a heading in "title". Each option's content becomes one list line in the same order, so a list
 * position is also an index into the options. A tap returns the option under "tempVo" with
 * RESULT_OK and closes; back closes with no result set.
 */
package cn.cyrenia.vertify.activity.infoRelease;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import cn.cyrenia.ckj10888946.HQCHApplication;
import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.vo.inforelease.ItemOptions;
import cn.cyrenia.vertify.activity.BaseAct;

/**
 * 信息发布单选: lists the options of one form row (extra array); a tap returns that option as
 * tempVo, its cateId set to the row's id (extra cateId).
 */
public class InfoCategorySelect extends BaseAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_category_select);
		@SuppressWarnings("unchecked")
		final ArrayList<ItemOptions> options = (ArrayList<ItemOptions>) getIntent().getSerializableExtra("array");
		final String cateId = getIntent().getStringExtra("cateId");
		String title = getIntent().getStringExtra("title");
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR,
				(RelativeLayout) findViewById(R.id.info_category_select_topmenubg));
		((TextView) findViewById(R.id.info_category_select_menu_title)).setText(title == null ? "" : title);
		((Button) findViewById(R.id.info_category_select_btn_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ArrayList<String> names = new ArrayList<String>();
		// With no array extra the list stays empty, so no tap can ever reach options.get below.
		if (options != null) {
			for (ItemOptions option : options) {
				names.add(option.getContent());
			}
		}
		ListView listView = (ListView) findViewById(R.id.info_category_select_listview);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ItemOptions chosen = options.get(position);
				// An option that already has a cateId keeps it; only a null one is replaced with
				// the row id.
				if (chosen.getCateId() == null) {
					chosen.setCateId(cateId);
				}
				Intent data = new Intent();
				data.putExtra("tempVo", chosen);
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}
}
