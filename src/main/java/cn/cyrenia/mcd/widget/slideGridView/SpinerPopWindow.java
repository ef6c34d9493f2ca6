/*
 * Shows the names of the given options as a white drop-down list. Taps go to the listener, whose
 * position matches the options' order.
 */
package cn.cyrenia.mcd.widget.slideGridView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

import cn.cyrenia.mcd.vo.inforelease.InfoReleaseTemplateItemVo.InfoReleaseTemplateOptionVo;

/** A drop-down list of the options' names; a tap goes to the listener. */
public class SpinerPopWindow extends PopupWindow {

	private final ListView listView;

	public SpinerPopWindow(Context context, List<InfoReleaseTemplateOptionVo> options,
			AdapterView.OnItemClickListener listener) {
		super(context);
		// The names are copied in list order, so a row's position is also that option's index in
		// the options list.
		List<String> names = new ArrayList<String>();
		for (InfoReleaseTemplateOptionVo option : options) {
			names.add(option.getName());
		}
		listView = new ListView(context);
		listView.setBackgroundColor(Color.WHITE);
		listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(listener);
		setContentView(listView);
		// The popup is focusable and has a background drawable, so a tap outside dismisses it and
		// the list can take focus.
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		setFocusable(true);
		setOutsideTouchable(true);
	}

	/** The list of options shown. */
	public ListView getListView() {
		return listView;
	}
}
