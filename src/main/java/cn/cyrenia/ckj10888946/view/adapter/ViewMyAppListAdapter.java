/*
 * Shows the items list as rows, reusing each recycled row view. The "新" badge of a row comes from
 * matching the app by id against mDataSrouceDb, the kept list given through setmDataSrouceDb. Both
 * lists are held by reference rather than copied, so the owner changes them in place and then asks
 * the list to redraw.
 */
package cn.cyrenia.ckj10888946.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.ckj10888946.view.ViewMyAppList;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.model.AppListResult.AppVo;
import cn.cyrenia.mcd.widget.RemoteImageView;

/**
 * The rows of my apps: icon, name, and "新" for an app whose start data hasn't been fetched.
 */
public class ViewMyAppListAdapter extends BaseAdapter {

	private final ViewMyAppList activity;
	private final ArrayList<AppVo> items;
	/**
	 * Stays null until it is set, and while it is null every row shows the badge.
	 */
	private ArrayList<AppVo> mDataSrouceDb;

	public ViewMyAppListAdapter(ViewMyAppList activity, ArrayList<AppVo> items) {
		this.activity = activity;
		this.items = items;
	}

	public void setmDataSrouceDb(ArrayList<AppVo> mDataSrouceDb) {
		this.mDataSrouceDb = mDataSrouceDb;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself serves as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.viewmyapplist_item, parent, false);
		}
		AppVo app = items.get(position);
		((TextView) convertView.findViewById(R.id.viewmyapplist_item_tv_name)).setText(app.getAppName());
		RemoteImageView icon = (RemoteImageView) convertView.findViewById(R.id.viewmyapplist_item_img_icon);
		// Set again on every bind, because a reused row may still show another app's icon.
		icon.setDefaultImage(R.drawable.p_icon_80);
		icon.setImageUrl(app.getAppIcon());
		convertView.findViewById(R.id.viewmyapplist_item_tv_new).setVisibility(isFetched(app) ? View.GONE : View.VISIBLE);
		return convertView;
	}

	/**
	 * The first kept entry with the same non-null id decides the result: a non-empty lastTime
	 * means the app was fetched. For example, a kept app with id "7" and an empty lastTime shows
	 * "新" on row "7"; no match, or no kept list at all, also counts as not fetched.
	 */
	private boolean isFetched(AppVo app) {
		if (mDataSrouceDb != null) {
			for (AppVo kept : mDataSrouceDb) {
				if (kept.getId() != null && kept.getId().equals(app.getId())) {
					return StringUtil.isNotNull(kept.getLastTime());
				}
			}
		}
		return false;
	}
}
