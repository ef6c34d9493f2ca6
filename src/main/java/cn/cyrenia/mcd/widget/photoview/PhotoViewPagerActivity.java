/*
 * Turns the PARAM_PICURLS extra into URL strings, builds one RemoteImageView page per URL up
 * front, and pages through them with a "position/total" counter. Every page starts loading when it
 * is created, and a tap on any page finishes the activity.
 */
package cn.cyrenia.mcd.widget.photoview;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.mcd.vo.xmpp.XChartMsgVo;
import cn.cyrenia.mcd.widget.RemoteImageView;
import cn.cyrenia.mcd.widget.slideGridView.ViewPagerAdapter;

/**
 * Shows the pictures of PARAM_PICURLS (URLs, or chat messages) one per page, starting at PARAM_INITPOSITION, with the page
 * number; a tap on a picture closes it.
 */
public class PhotoViewPagerActivity extends Activity {

	public static final String PARAM_PICURLS = "picUrls";
	public static final String PARAM_INITPOSITION = "initPosition";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_view_pager);
		// picture URLs, or chat messages (XChartMsgVo) whose content is the URL
		final List<String> picUrls = new ArrayList<String>();
		// Entries that are not chat messages are turned into text with String.valueOf.
		List<?> pics = (List<?>) getIntent().getSerializableExtra(PARAM_PICURLS);
		if (pics != null) {
			for (Object pic : pics) {
				picUrls.add(pic instanceof XChartMsgVo ? ((XChartMsgVo) pic).getMsgContent() : String.valueOf(pic));
			}
		}
		final TextView indexText = (TextView) findViewById(R.id.photo_view_pager_tv_index);
		ViewPager pager = (ViewPager) findViewById(R.id.photo_view_pager_vp);
		List<View> pages = new ArrayList<View>();
		for (String url : picUrls) {
			RemoteImageView image = new RemoteImageView(this);
			image.setImageUrl(url);
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			pages.add(image);
		}
		pager.setAdapter(new ViewPagerAdapter(pages));
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// The counter is 1-based: page index 0 of 3 reads "1/3".
				indexText.setText((position + 1) + "/" + picUrls.size());
			}
		});
		// Clamps the start page: 7 with 3 pictures gives 2 ("3/3"), a negative value gives 0, and
		// an empty list gives 0.
		int position = Math.min(Math.max(getIntent().getIntExtra(PARAM_INITPOSITION, 0), 0),
				Math.max(picUrls.size() - 1, 0));
		pager.setCurrentItem(position);
		// Set here as well because no page change is reported when the pager stays on page 0 or
		// has no pages.
		indexText.setText(picUrls.isEmpty() ? "0/0" : (position + 1) + "/" + picUrls.size());
	}
}
