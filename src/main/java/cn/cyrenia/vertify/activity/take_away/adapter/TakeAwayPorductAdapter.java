/*
 * Lists takeaway shops. getView inflates takeaway_shoplist_item for each new row and stores its
 * views in a ViewHolder tag, so reused rows skip the lookups. Each row joins several shop fields
 * into a few texts and loads the logo with Picasso, with a default picture as fallback.
 */
package cn.cyrenia.vertify.activity.take_away.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.ckj10888946.YYGYContants;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.takeaway.TakeawayShopDetailVo;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * 外卖商家列表：a shop a row (logo, name, score and sales, prices, delivery time and distance).
 */
public class TakeAwayPorductAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<TakeawayShopDetailVo> shops;
	/** The server's total number of shops, when the list was made. */
	private int totalCount;
	/** Where the list is shown: 0 in a page element, 1 in the shop list screen. */
	private int source;

	public TakeAwayPorductAdapter(Context context, ArrayList<TakeawayShopDetailVo> shops, int totalCount, int source) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.shops = shops;
		this.totalCount = totalCount;
		this.source = source;
	}

	@Override
	public int getCount() {
		return shops == null ? 0 : shops.size();
	}

	@Override
	public Object getItem(int position) {
		return shops.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.takeaway_shoplist_item, parent, false);
			holder = new ViewHolder();
			holder.logo = (ImageView) convertView.findViewById(R.id.takeaway_shoplist_item_iv_logo);
			holder.name = (TextView) convertView.findViewById(R.id.takeaway_shoplist_item_tv_name);
			holder.score = (TextView) convertView.findViewById(R.id.takeaway_shoplist_item_tv_score);
			holder.price = (TextView) convertView.findViewById(R.id.takeaway_shoplist_item_tv_price);
			holder.distance = (TextView) convertView.findViewById(R.id.takeaway_shoplist_item_tv_distance);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TakeawayShopDetailVo shop = shops.get(position);
		holder.name.setText(shop.getShopName());
		// Example: score 4.8 and monthly sales 120 give "4.8分  月售120".
		holder.score.setText(shop.getScore() + "分  月售" + shop.getMonthSale());
		// Both prices get the YYGYContants.moneyFlag prefix; e.g. start 20 and delivery 5 read 起送,
		// flag, 20, then " | 配送", flag, 5.
		holder.price.setText("起送" + YYGYContants.moneyFlag + shop.getStartPrice() + " | 配送" + YYGYContants.moneyFlag + shop.getDeliveryPrice());
		holder.distance.setText(shop.getDeliveryTime() + "  " + shop.getDistance());
		// A shop without a logo URL gets the default image set directly; Picasso uses the same
		// image as placeholder and on a failed load, so a reused row does not keep showing the
		// previous shop's logo.
		if (StringUtil.isNotNull(shop.getShopLogo())) {
			Picasso.with(context).load(shop.getShopLogo()).placeholder(R.drawable.def_images_100)
					.error(R.drawable.def_images_100).into(holder.logo);
		} else {
			holder.logo.setImageResource(R.drawable.def_images_100);
		}
		return convertView;
	}

	/**
	 * Holds the row's five views; getView stores it as the row's tag.
	 */
	static class ViewHolder {
		ImageView logo;
		TextView name;
		TextView score;
		TextView price;
		TextView distance;
	}
}
