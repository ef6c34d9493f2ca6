/*
 * Lists delivery addresses, one inflated takeaway_address_item row each. No holder is kept, so the
 * row's two texts are looked up again on every bind.
 */
package cn.cyrenia.vertify.activity.take_away.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.reserve.liveService.MyAddressListInfroVo;

import java.util.ArrayList;

/**
 * 我的收货地址：an address a row (the address, then the contact and phone).
 */
public class TakeawayAddressNewListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<MyAddressListInfroVo> addresses;

	public TakeawayAddressNewListAdapter(Context context, ArrayList<MyAddressListInfroVo> addresses) {
		this.inflater = LayoutInflater.from(context);
		this.addresses = addresses;
	}

	@Override
	public int getCount() {
		return addresses == null ? 0 : addresses.size();
	}

	@Override
	public Object getItem(int position) {
		return addresses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.takeaway_address_item, parent, false);
		}
		MyAddressListInfroVo address = addresses.get(position);
		TextView addressView = (TextView) convertView.findViewById(R.id.takeaway_address_item_tv_address);
		TextView contactView = (TextView) convertView.findViewById(R.id.takeaway_address_item_tv_contact);
		// The address name is shown when present; otherwise the map address and the detail address
		// are joined with a space.
		addressView.setText(StringUtil.isNotNull(address.getAddressName()) ? address.getAddressName()
				: address.getBaiduAddress() + " " + address.getDetailAddress());
		// Sex "1" reads 先生 and any other value, null included, reads 女士; e.g. contact A with sex
		// "1" shows "A先生", two spaces, then the phone.
		contactView.setText(address.getContactPerson() + ("1".equals(address.getSex()) ? "先生" : "女士") + "  " + address.getContactPhone());
		return convertView;
	}
}
