package cn.cyrenia.vertify.activity.free.self;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.free.SelfBaseItemVo;
import cn.cyrenia.mcd.widget.RemoteImageView;
import cn.cyrenia.vertify.activity.ISelfView;

/**
 * Base of the plain page elements: a vertical box in the element's background colour, with the
 * helpers that add its texts and pictures and open its links.
 */
public abstract class SelfBaseView extends LinearLayout implements ISelfView {

	protected Context context;
	protected SelfBaseItemVo vo;

	/**
	 * vo may be null: then the box has no background colour, and texts keep the default colour.
	 */
	public SelfBaseView(Context context, SelfBaseItemVo vo) {
		super(context);
		this.context = context;
		this.vo = vo;
		setOrientation(VERTICAL);
		// An empty colour leaves the default background.
		if (vo != null && StringUtil.isNotNull(vo.getBgColor())) {
			FunctionPublic.setBackgroundColor(vo.getBgColor(), this);
		}
	}

	/**
	 * Nothing to load here; each element is built whole in its constructor.
	 */
	@Override
	public void initData() {
	}

	/** A text in the element's text colour, added to parent; an empty text adds nothing. */
	protected TextView addText(ViewGroup parent, String text, float sp) {
		if (StringUtil.isNull(text)) {
			return null;
		}
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setTextSize(sp);
		// 6dp at the sides and half that, 3dp, above and below.
		int pad = PublicUtil.dip2px(6);
		tv.setPadding(pad, pad / 2, pad, pad / 2);
		if (vo != null && StringUtil.isNotNull(vo.getTextColor())) {
			FunctionPublic.setTextColor(tv, vo.getTextColor());
		}
		parent.addView(tv);
		return tv;
	}

	/** A picture from url, heightDp high, added to parent; an empty url adds nothing. */
	protected RemoteImageView addImage(ViewGroup parent, String url, int heightDp) {
		if (StringUtil.isNull(url)) {
			return null;
		}
		RemoteImageView iv = new RemoteImageView(context);
		iv.setScaleType(RemoteImageView.ScaleType.CENTER_CROP);
		iv.setImageUrl(url);
		// The tag holds the url on show, so it can be read back from the view.
		iv.setTag(url);
		parent.addView(iv, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, PublicUtil.dip2px(heightDp)));
		return iv;
	}

	/** A tap on v opens url; with no url, the tap does nothing. */
	protected void setLink(View v, final String url) {
		// A null view is accepted so that the result of addImage can be passed straight in.
		if (v == null || StringUtil.isNull(url)) {
			return;
		}
		v.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// ACTION_VIEW on the url lets the system pick the app that opens it.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				context.startActivity(intent);
			}
		});
	}
}
