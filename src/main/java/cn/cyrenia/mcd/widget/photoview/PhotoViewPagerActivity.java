package cn.cyrenia.mcd.widget.photoview;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.mcd.vo.xmpp.XChartMsgVo;
import cn.cyrenia.mcd.widget.RemoteImageView;

/**
 * Shows pictures one a page, from PARAM_INITPOSITION, with "n/total" above them. PARAM_PICURLS is a list of picture
 * URLs, or of chat messages (XChartMsgVo) whose content is the URL.
 */
public class PhotoViewPagerActivity extends Activity {

	public static final String PARAM_PICURLS = "picUrls";
	public static final String PARAM_INITPOSITION = "initPosition";

	private final List<String> urls = new ArrayList<String>();
	private TextView indexText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photoview_pager);
		List<?> pics = (List<?>) getIntent().getSerializableExtra(PARAM_PICURLS);
		if (pics != null) {
			for (Object pic : pics) {
				urls.add(pic instanceof XChartMsgVo ? ((XChartMsgVo) pic).getMsgContent() : String.valueOf(pic));
			}
		}
		indexText = (TextView) findViewById(R.id.photoview_tv_index);
		ViewPager pager = (ViewPager) findViewById(R.id.photoview_pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return urls.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				RemoteImageView image = new RemoteImageView(PhotoViewPagerActivity.this);
				image.setImageUrl(urls.get(position));
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		int position = getIntent().getIntExtra(PARAM_INITPOSITION, 0);
		pager.setCurrentItem(position);
		showIndex(position);
	}

	private void showIndex(int position) {
		indexText.setText((position + 1) + "/" + urls.size());
	}
}
