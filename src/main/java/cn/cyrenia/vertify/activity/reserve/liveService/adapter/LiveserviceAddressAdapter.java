/*
 * Reuses the parent adapter's address rows and adds the place's address line under each one.
 */
package cn.cyrenia.vertify.activity.reserve.liveService.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.mcd.vo.reserve.liveService.BaiduiAddressVo;
import cn.cyrenia.vertify.activity.infoRelease.adapter.AddressListAdapter;

/** Found places: name, and the address under it. */
public class LiveserviceAddressAdapter extends AddressListAdapter {

	public LiveserviceAddressAdapter(Context context, ArrayList<BaiduiAddressVo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The parent builds and fills the row; this code only looks up the address TextView by id,
		// so the row layout must contain it.
		View row = super.getView(position, convertView, parent);
		TextView address = (TextView) row.findViewById(R.id.address_list_item_tv_address);
		address.setText(getItem(position).getAddress());
		// Made visible on every call, whatever state the reused row had before.
		address.setVisibility(View.VISIBLE);
		return row;
	}
}
