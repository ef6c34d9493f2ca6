/*
 * Binds the member's saved addresses to two-line rows, with the address on top and the contact
 * details below, reading straight from the list it was given.
 */
package cn.cyrenia.vertify.activity.reserve.liveService.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import cn.cyrenia.mcd.vo.reserve.liveService.MyAddressListInfroVo;

/**
 * The member's saved addresses: the address, and the contact under it.
 */
public class MyAddressAdapter extends BaseAdapter {

	private final Context context;
	private final ArrayList<MyAddressListInfroVo> list;
	/** the server's count of addresses */
	private final int count;

	public MyAddressAdapter(Context context, ArrayList<MyAddressListInfroVo> list, int count) {
		this.context = context;
		// The caller's list is held by reference, so changes to it show after
		// notifyDataSetChanged.
		this.list = list;
		this.count = count;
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
		if (convertView == null) {
			// A new row is inflated only when there is none to reuse; both lines of a reused row
			// are overwritten below.
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		// The second line leaves out a missing part: a contact with no phone shows just the
		// contact and a space, and a phone with no contact shows the phone alone.
		MyAddressListInfroVo vo = list.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(vo.getAddressName());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(
				(vo.getContactPerson() == null ? "" : vo.getContactPerson() + " ") + (vo.getContactPhone() == null ? "" : vo.getContactPhone()));
		return convertView;
	}
}
