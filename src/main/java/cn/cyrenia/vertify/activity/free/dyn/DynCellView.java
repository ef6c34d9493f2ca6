package cn.cyrenia.vertify.activity.free.dyn;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.mcd.widget.RemoteImageView;
import cn.cyrenia.vertify.activity.ISelfView;

/**
 * A page element that shows what its settings give as one cell (a picture, a title and a line of
 * text); a tap calls {@link #open()}.
 */
public class DynCellView extends LinearLayout implements ISelfView {

	protected Context context;

	public DynCellView(Context context, String picUrl, String title, String sub) {
		super(context);
		this.context = context;
		setOrientation(VERTICAL);
		// Inflated without attaching and then added, so the cell keeps the layout params from its
		// XML.
		View cell = LayoutInflater.from(context).inflate(R.layout.dyn_list_item, this, false);
		addView(cell);
		((RemoteImageView) cell.findViewById(R.id.dyn_item_iv)).setImageUrl(picUrl);
		((TextView) cell.findViewById(R.id.dyn_item_tv_title)).setText(title);
		((TextView) cell.findViewById(R.id.dyn_item_tv_sub)).setText(sub);
		// The tap listener is on the inner cell, not on this layout; subclasses react by
		// overriding open.
		cell.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				open();
			}
		});
	}

	/** Opens the element's screen; none by default. */
	protected void open() {
	}

	/**
	 * Nothing to load later: everything shown is set in the constructor.
	 */
	@Override
	public void initData() {
	}
}
