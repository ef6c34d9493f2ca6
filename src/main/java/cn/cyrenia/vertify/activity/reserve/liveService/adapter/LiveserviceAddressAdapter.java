package cn.cyrenia.vertify.activity.reserve.liveService.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.mcd.vo.reserve.liveService.BaiduiAddressVo;

/** Found places: name, and the address under it. */
public class LiveserviceAddressAdapter extends BaseAdapter {

	private final Context context;
	private final ArrayList<BaiduiAddressVo> list;

	public LiveserviceAddressAdapter(Context context, ArrayList<BaiduiAddressVo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public BaiduiAddressVo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.address_list_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.address_list_item_tv_name)).setText(list.get(position).getName());
		((TextView) convertView.findViewById(R.id.address_list_item_tv_address)).setText(list.get(position).getAddress());
		return convertView;
	}
}
