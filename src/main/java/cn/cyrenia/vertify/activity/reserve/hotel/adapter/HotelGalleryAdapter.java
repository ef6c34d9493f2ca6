/*
 * Lists picture records as one picture per row. Each row is a remote image 200dp high that fills
 * the width and is cropped to fit, and positions serve as item ids.
 */
package cn.cyrenia.vertify.activity.reserve.hotel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.vo.reserve.hotel.PicVo;
import cn.cyrenia.mcd.widget.RemoteImageView;

/**
 * A list of pictures, one full-width picture a row.
 */
public class HotelGalleryAdapter extends BaseAdapter {

	private final ArrayList<PicVo> list;
	private final Context context;

	public HotelGalleryAdapter(ArrayList<PicVo> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a recycled RemoteImageView is reused; any other view is replaced with a new one.
		RemoteImageView image = convertView instanceof RemoteImageView ? (RemoteImageView) convertView : new RemoteImageView(context);
		// List children need AbsListView layout params, and the 200dp height is converted to
		// pixels for the device.
		image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PublicUtil.dip2px(200)));
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		image.setImageUrl(list.get(position).getPicUrl());
		return image;
	}
}
