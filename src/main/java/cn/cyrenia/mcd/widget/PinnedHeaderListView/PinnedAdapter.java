/*
 * Binds a flat list of takeaway products to list rows, one product per row, and shows a category
 * header text only on the first row of each run of equal category names. Rows are recycled through
 * a ViewHolder kept in the row's tag, so every bind resets each view's visibility, text and
 * listeners rather than trusting what the previous product left there. Taps on add, minus, the
 * specification button and the not-on-sale message go, with the row position, to the
 * ProductItemClickListener, which has to be set before any of them is tapped. getPinnedHeaderState
 * and configurePinnedHeader feed the floating header of a PinnedHeaderListView from the same
 * category names.
 */
package cn.cyrenia.mcd.widget.PinnedHeaderListView;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.ckj10888946.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.takeaway.TakeawayProductVo;
import cn.cyrenia.vertify.activity.take_away.ProductItemClickListener;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * 外卖商品列表（一列）：a product a row under its category's header, with the add and minus
 * buttons, the specification button and the not-on-sale notice.
 */
public class PinnedAdapter extends PinAdapter {

	/**
	 * Used by Picasso to load each row's picture.
	 */
	protected Context context;
	private LayoutInflater inflater;
	/**
	 * Kept as passed, not copied; rows of one category must sit next to each other, since headers
	 * are found by comparing each row with its neighbour.
	 */
	private ArrayList<TakeawayProductVo> products;
	private ImageView cartIcon;
	private RelativeLayout cartLayout;
	private String orderMode;
	/**
	 * Row layout to inflate; it must contain every view id that getView looks up.
	 */
	private int itemLayout;
	/**
	 * Receives every button tap; getView's click handlers call it without a null check.
	 */
	private ProductItemClickListener itemClickListener;

	public PinnedAdapter(Context context, ImageView cartIcon, RelativeLayout cartLayout, ArrayList<TakeawayProductVo> products, String orderMode) {
		// Uses the standard one-column row layout.
		this(context, cartIcon, cartLayout, products, orderMode, R.layout.takeaway_shop_fragment_right_item);
	}

	/**
	 * Lets a subclass supply another row layout, which must carry the same view ids.
	 */
	protected PinnedAdapter(Context context, ImageView cartIcon, RelativeLayout cartLayout, ArrayList<TakeawayProductVo> products,
			String orderMode, int itemLayout) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.cartIcon = cartIcon;
		this.cartLayout = cartLayout;
		this.products = products;
		this.orderMode = orderMode;
		this.itemLayout = itemLayout;
	}

	public void setProductItemClickListener(ProductItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows instead of failing.
		return products == null ? 0 : products.size();
	}

	@Override
	public Object getItem(int position) {
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids change whenever rows are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a fresh row pays for the findViewById lookups; a recycled row reuses the holder
		// stored in its tag.
		if (convertView == null) {
			convertView = inflater.inflate(itemLayout, parent, false);
			holder = new ViewHolder();
			holder.header = (TextView) convertView.findViewById(R.id.takeaway_shop_fragment_rightlist_item_tv_head);
			holder.image = (ImageView) convertView.findViewById(R.id.takeaway_shop_fragment_rightlist_item_iv_head);
			holder.title = (TextView) convertView.findViewById(R.id.takeaway_shop_fragment_rightlist_item_tv_title);
			holder.soldCount = (TextView) convertView.findViewById(R.id.takeaway_shop_fragment_rightlist_item_tv_soldcount);
			holder.discount = (TextView) convertView.findViewById(R.id.takeaway_shop_fragment_rightlist_item_tv_discount);
			holder.price = (TextView) convertView.findViewById(R.id.takeaway_shop_fragment_rightlist_item_tv_price);
			holder.originalPrice = (TextView) convertView.findViewById(R.id.takeaway_shop_fragment_rightlist_item_tv_originalprice);
			holder.reduce = (ImageView) convertView.findViewById(R.id.takeaway_shop_fragment_rightlist_item_iv_reduce);
			holder.count = (TextView) convertView.findViewById(R.id.takeaway_shop_fragment_rightlist_item_tv_count);
			holder.add = (ImageView) convertView.findViewById(R.id.takeaway_shop_fragment_rightlist_item_iv_add);
			holder.chooseRegular = (TextView) convertView.findViewById(R.id.takeaway_shop_fragment_rightlist_item_tv_choseregular);
			holder.message = (TextView) convertView.findViewById(R.id.takeaway_shop_fragment_rightlist_item_tv_msg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final TakeawayProductVo vo = products.get(position);
		final ImageView image = holder.image;

		// With categories [A, A, B] the header shows at positions 0 and 2 and is gone at 1;
		// TextUtils.equals counts two null names as equal.
		if (position == 0 || !TextUtils.equals(vo.getCategoryName(), products.get(position - 1).getCategoryName())) {
			holder.header.setVisibility(View.VISIBLE);
			holder.header.setText(vo.getCategoryName());
		} else {
			holder.header.setVisibility(View.GONE);
		}
		// The same square image covers both loading and a failed load.
		Picasso.with(context).load(vo.getPrePicUrl())
				.error(R.drawable.img_load_square).placeholder(R.drawable.img_load_square).into(holder.image);
		holder.title.setText(vo.getProductName());
		holder.soldCount.setText("月售" + vo.getTotalMonthSale() + "  赞" + vo.getLikeCount());
		// Hidden when the discount is missing or is "10"; a value of "8.5" shows as "8.5折".
		if (StringUtil.isNotNull(vo.getDiscount()) && !"10".equals(vo.getDiscount())) {
			holder.discount.setVisibility(View.VISIBLE);
			holder.discount.setText(vo.getDiscount() + "折");
		} else {
			holder.discount.setVisibility(View.GONE);
		}
		// A product with a specification list shows its price with "起", hides add and minus, and
		// shows the specification button instead.
		boolean hasStandard = vo.getStandardList() != null && vo.getStandardList().size() > 0;
		holder.price.setText(YYGYContants.moneyFlag + vo.getPrice() + (hasStandard ? "起" : ""));
		// The struck-through original price shows only when it is present and not "0".
		if (StringUtil.isNotNull(vo.getOriginalPrice()) && !"0".equals(vo.getOriginalPrice())) {
			holder.originalPrice.setVisibility(View.VISIBLE);
			holder.originalPrice.setText(YYGYContants.moneyFlag + vo.getOriginalPrice());
			holder.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		} else {
			holder.originalPrice.setVisibility(View.GONE);
		}

		// The count and the minus button show only once the cart holds at least one; minus also
		// stays hidden for products with specifications.
		holder.count.setText(vo.getShopCartCount() + "");
		holder.count.setVisibility(vo.getShopCartCount() > 0 ? View.VISIBLE : View.GONE);
		holder.reduce.setVisibility(vo.getShopCartCount() > 0 && !hasStandard ? View.VISIBLE : View.GONE);
		// the add icon turns grey once the cart holds the whole stock
		if (vo.getShopCartCount() != 0 && vo.getShopCartCount() == FunctionPublic.str2int(vo.getStock())) {
			holder.add.setImageResource(R.drawable.icon_takeaway_add_gray);
		} else {
			holder.add.setImageResource(R.drawable.icon_add_syscolor);
		}
		// Clears a listener a recycled row may still carry from a not-on-sale product.
		holder.message.setOnClickListener(null);
		// The not-on-sale check runs first, so a product that is both outside its sale time and
		// sold out shows "非可售时间"; only that message is tappable.
		if ("0".equals(vo.getIsSoldTime())) {
			holder.add.setVisibility(View.GONE);
			holder.reduce.setVisibility(View.GONE);
			holder.chooseRegular.setVisibility(View.GONE);
			holder.message.setVisibility(View.VISIBLE);
			holder.message.setText("非可售时间");
			holder.message.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					itemClickListener.onPopClick(position);
				}
			});
		} else if ("1".equals(vo.getIsSoldOut())) {
			holder.add.setVisibility(View.GONE);
			holder.reduce.setVisibility(View.GONE);
			holder.chooseRegular.setVisibility(View.GONE);
			holder.message.setVisibility(View.VISIBLE);
			holder.message.setText("售罄");
		} else {
			holder.message.setVisibility(View.GONE);
			holder.add.setVisibility(hasStandard ? View.GONE : View.VISIBLE);
			holder.chooseRegular.setVisibility(hasStandard ? View.VISIBLE : View.GONE);
		}

		// Set on every bind, hidden or not, so each handler reports this row's position rather
		// than the one the recycled view showed before.
		holder.add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				itemClickListener.onAddClick(position, image);
			}
		});
		holder.reduce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				itemClickListener.onDelClick(position);
			}
		});
		holder.chooseRegular.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				itemClickListener.onRegularClick(position);
			}
		});
		return convertView;
	}

	@Override
	public int getPinnedHeaderState(int position) {
		// An out-of-range position gives state 0, which hides the pinned header.
		if (position < 0 || position >= getCount()) {
			return 0;
		}
		// State 2 when the next row starts a new category, so the header is pushed up; otherwise
		// 1, fixed at the top. For [A, A, B], position 0 gives 1, position 1 gives 2 and the last
		// position gives 1.
		if (position + 1 < getCount()
				&& !TextUtils.equals(products.get(position).getCategoryName(), products.get(position + 1).getCategoryName())) {
			return 2;
		}
		return 1;
	}

	@Override
	public void configurePinnedHeader(View headerView, int position) {
		// Only a TextView header is filled.
		if (position < getCount() && headerView instanceof TextView) {
			((TextView) headerView).setText(products.get(position).getCategoryName());
		}
	}

	/**
	 * Caches one row's views so recycled rows skip the lookups.
	 */
	static class ViewHolder {
		TextView header;
		ImageView image;
		TextView title;
		TextView soldCount;
		TextView discount;
		TextView price;
		TextView originalPrice;
		ImageView reduce;
		TextView count;
		ImageView add;
		TextView chooseRegular;
		TextView message;
	}
}
