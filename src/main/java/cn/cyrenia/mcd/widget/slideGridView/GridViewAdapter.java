/*
 * Shows one page of the category grid, letting a pager hold one grid per page over a single shared
 * list of Model cells. The page number and page size fix which slice of the list this adapter
 * sees, and every position is shifted by page*pageSize before it reaches the list. Each cell shows
 * the model's name and loads its picture from the model's URL.
 */
package cn.cyrenia.mcd.widget.slideGridView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.mcd.widget.RemoteImageView;

/** One page of the category grid: the cells page*pageSize up to the next page. */
public class GridViewAdapter extends BaseAdapter {

	private final Context context;
	private final List<Model> models;
	private final int page;
	private final int pageSize;

	public GridViewAdapter(Context context, List<Model> models, int page, int pageSize) {
		this.context = context;
		this.models = models;
		this.page = page;
		this.pageSize = pageSize;
	}

	@Override
	public int getCount() {
		// The count is clamped at both ends. With 10 models and a page size of 8, page 1 gets
		// min(8, 10-8) = 2 cells, and page 2 gets max(0, 10-16) = 0.
		return Math.max(0, Math.min(pageSize, models.size() - page * pageSize));
	}

	@Override
	public Model getItem(int position) {
		return models.get(position + page * pageSize);
	}

	@Override
	public long getItemId(int position) {
		// The id is the cell's index in the whole list, not its position on the page.
		return position + page * pageSize;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused, so both the text and the image are set again for every
		// position.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.gridview_item, parent, false);
		}
		Model model = getItem(position);
		((TextView) convertView.findViewById(R.id.gridview_item_tv)).setText(model.getName());
		((RemoteImageView) convertView.findViewById(R.id.gridview_item_iv)).setImageUrl(model.getPicUrl());
		return convertView;
	}
}
