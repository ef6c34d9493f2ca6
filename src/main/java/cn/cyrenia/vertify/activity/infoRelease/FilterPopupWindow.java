/*
 * Builds a dropdown popup from the info_filter_popup layout. For each filter item it adds a title
 * and a horizontal row of option labels. Tapping a label flips the check flag on that option
 * object and recolours the label. The confirm button runs the caller's listener, which sees the
 * choices through those same option objects.
 */
package cn.cyrenia.vertify.activity.infoRelease;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.mcd.vo.inforelease.InfoReleaseTemplateItemVo;
import cn.cyrenia.mcd.vo.inforelease.InfoReleaseTemplateItemVo.InfoReleaseTemplateOptionVo;

/**
 * 筛选弹框: each filter item with its options; a tap on an option flips its check, "确定" goes to
 * the confirm listener (which reads the checks).
 */
public class FilterPopupWindow extends PopupWindow {

	/**
	 * Orange marks checked options and grey unchecked ones, both as ARGB with full alpha.
	 */
	private static final int CHECKED = 0xffff6600;
	private static final int UNCHECKED = 0xff666666;

	public FilterPopupWindow(Context context, List<InfoReleaseTemplateItemVo> items, View.OnClickListener confirm) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.info_filter_popup, null);
		LinearLayout content = (LinearLayout) view.findViewById(R.id.info_filter_popup_content);
		// A null item list leaves only the confirm button in the popup.
		if (items != null) {
			for (InfoReleaseTemplateItemVo item : items) {
				TextView title = new TextView(context);
				title.setText(item.getName());
				title.setPadding(20, 20, 20, 10);
				content.addView(title);
				LinearLayout row = new LinearLayout(context);
				row.setOrientation(LinearLayout.HORIZONTAL);
				content.addView(row);
				// An item without an option list keeps its title and an empty row.
				if (item.getInfoReleaseTemplateOptionsList() == null) {
					continue;
				}
				for (final InfoReleaseTemplateOptionVo option : item.getInfoReleaseTemplateOptionsList()) {
					final TextView optionText = new TextView(context);
					optionText.setText(option.getName());
					optionText.setPadding(20, 10, 20, 10);
					// The first colour follows the flag already on the option, so choices made
					// earlier show again when the popup is rebuilt from the same objects.
					optionText.setTextColor(option.isCheck() ? CHECKED : UNCHECKED);
					optionText.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The flag is changed on the option object itself, so the popup keeps
							// no selection state of its own.
							option.setCheck(!option.isCheck());
							optionText.setTextColor(option.isCheck() ? CHECKED : UNCHECKED);
						}
					});
					row.addView(optionText);
				}
			}
		}
		((Button) view.findViewById(R.id.info_filter_popup_btn_confirm)).setOnClickListener(confirm);
		// Width fills the parent and height wraps the content. The background together with
		// focusable and outside-touchable lets a tap outside or the back key dismiss the popup.
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		setFocusable(true);
		setOutsideTouchable(true);
	}

	/**
	 * Shows the popup just below anchor, aligned to its left edge.
	 */
	public void showFilterPopup(View anchor) {
		showAsDropDown(anchor);
	}
}
