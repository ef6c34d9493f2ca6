/*
 * Binds a flat list of takeaway products into rows of two cells for a list that has a pinned
 * category header. Row n covers products 2n and 2n+1. getCount rounds the product count up to
 * whole rows, and getView fills the right cell only when a second product exists. Each bind sets
 * the image, price, discount, tags, hot icons, cart count and sale state from the product. Taps go
 * through setCellListeners to the ProductItemClickListener, keyed by product index. The inline row
 * title, getPinnedHeaderState and configurePinnedHeader all take the category from each row's left
 * product.
 */
package cn.cyrenia.vertify.activity.take_away.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj10888946.HQCHApplication;
import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.ckj10888946.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.takeaway.TakeawayProductVo;
import cn.cyrenia.mcd.widget.PinnedHeaderListView.PinAdapter;
import cn.cyrenia.vertify.activity.take_away.ProductItemClickListener;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/** 
 * 描述：外卖商铺商品列表适配器(两列带有标题类型)
 */
public class ShopProductFragmentRightNineAdapter extends PinAdapter

{
    /**
     * Values returned by getPinnedHeaderState: 0 hides the floating header, 1 shows it in place,
     * and 2 means the next row's category is pushing it up.
     */
    public static final int PINNED_HEADER_GONE = 0;
    public static final int PINNED_HEADER_VISIBLE = 1;
    public static final int PINNED_HEADER_PUSHED_UP = 2;
    private Context context;
    private LayoutInflater inflater;

    private RelativeLayout cartLayout;
    /**
     * Held by reference, not copied, so later changes the caller makes to this list are seen on
     * the next call to any adapter method.
     */
    private ArrayList<TakeawayProductVo> products;//商品列表
    private String orderMode;
    private ImageView cartIcon;
    private ProductItemClickListener itemClickListener;
    /**
     * Cells per row. getCount, the per-row product count and the product index in getView use it,
     * while the category header code in getView and getPinnedHeaderState index rows with a literal
     * 2.
     */
    private int columnCount = 2;

    /**
     * Only stores its arguments and fetches the inflater; nothing is drawn until getView runs.
     */
    public ShopProductFragmentRightNineAdapter(Context context, ImageView cartIcon, RelativeLayout cartLayout, ArrayList<TakeawayProductVo> products, String orderMode) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.cartIcon = cartIcon;
        this.cartLayout = cartLayout;
        this.products = products;
        this.orderMode = orderMode;
    }

    /**
     * Must be set before the first tap, because the click handler built in setCellListeners calls
     * it without a null check.
     */
    public void setProductItemClickListener(ProductItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getCount() {
        // Rounds up to whole rows for two columns: 5 products give (5+1)/2 = 3 rows, 4 give 2, an
        // empty list gives 0, and a null list also counts as 0.
        return products == null ? 0 : (products.size() + 1) / columnCount;
    }

    @Override
    public Object getItem(int position) {
        // Indexes products, not rows: the argument is a product index, which is why
        // configurePinnedHeader passes position * 2.
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ProductViewHolder holder = null;
        // A new row view has all its cell views looked up once. A recycled view reuses that
        // holder, so each view state below is set on every path, or it keeps what the previous
        // product left there.
        if (convertView == null) {
            // Inflating with a null root means the layout's own root layout params are not
            // resolved against the list.
            convertView = inflater.inflate(R.layout.takeaway_shop_fragment_right_nine, null);
            holder = new ProductViewHolder();
            holder.item1Image = (ImageView) convertView.findViewById(R.id.takeaway_shop_fragment_ninelist_item1_iv_head);
            holder.item1Title = (TextView) convertView.findViewById(R.id.takeaway_shop_fragment_ninelist_item1_tv_title);
            holder.item1Discount = (TextView) convertView.findViewById(R.id.takeaway_product_item1_tv_discount);
            holder.item1OriginalPrice = (TextView) convertView.findViewById(R.id.takeaway_product_item1_tv_originalprice);
            holder.item1SoldCount = (TextView) convertView.findViewById(R.id.takeaway_product_item1_tv_soldcount);
            holder.item1CartCount = (TextView) convertView.findViewById(R.id.takeaway_shop_fragment_ninelist_item1_tv_count);
            holder.item1Price = (TextView) convertView.findViewById(R.id.takeaway_product_item1_tv_price);
            holder.item1AddIcon = (ImageView) convertView.findViewById(R.id.takeaway_shop_fragment_ninelist_item1_iv_add);
            holder.item1ReduceIcon = (ImageView) convertView.findViewById(R.id.takeaway_shop_fragment_ninelist_item1_iv_reduce);
            holder.item1DiscountLayout = (LinearLayout) convertView.findViewById(R.id.takeaway_shop_fragment_ninelist_item1_ll_discount);
            holder.item1Layout = (LinearLayout) convertView.findViewById(R.id.takeaway_shop_fragment_ninelist_item1);
            holder.item1AddLayout = (LinearLayout) convertView.findViewById(R.id.takeaway_shop_fragment_ninelist_item1_ll_add);
            holder.item1TagImage = (ImageView) convertView.findViewById(R.id.takeaway_shop_fragment_ninelist_item1_iv_tag);
            holder.item1ChooseRegularText = (TextView) convertView.findViewById(R.id.takeaway_shop_fragment_ninelist_item1_tv_choseregular);
            holder.item1ChooseRegularLayout = (FrameLayout) convertView.findViewById(R.id.takeaway_shop_fragment_ninelist_item1_fl_choseregular);
            holder.item1RegularCount = (TextView) convertView.findViewById(R.id.takeaway_shop_fragment_ninelist_item1_tv_regularcount);
            holder.item1Like = (TextView) convertView.findViewById(R.id.takeaway_product_item1_tv_like);
            holder.item1HotIcon1 = (ImageView) convertView.findViewById(R.id.takeaway_product_item1_iv_hot1);
            holder.item1HotIcon2 = (ImageView) convertView.findViewById(R.id.takeaway_product_item1_iv_hot2);
            holder.item1HotIcon3 = (ImageView) convertView.findViewById(R.id.takeaway_product_item1_iv_hot3);
            holder.item1Message = (TextView) convertView.findViewById(R.id.takeaway_shop_fragment_rightlist_item1_tv_msg);

            holder.item2Image = (ImageView) convertView.findViewById(R.id.takeaway_shop_fragment_ninelist_item2_iv_head);
            holder.item2Title = (TextView) convertView.findViewById(R.id.takeaway_shop_fragment_ninelist_item2_tv_title);
            holder.item2Discount = (TextView) convertView.findViewById(R.id.takeaway_product_item2_tv_discount);
            holder.item2OriginalPrice = (TextView) convertView.findViewById(R.id.takeaway_product_item2_tv_originalprice);
            holder.item2SoldCount = (TextView) convertView.findViewById(R.id.takeaway_product_item2_tv_soldcount);
            holder.item2CartCount = (TextView) convertView.findViewById(R.id.takeaway_shop_fragment_ninelist_item2_tv_count);
            holder.item2Price = (TextView) convertView.findViewById(R.id.takeaway_product_item2_tv_price);
            holder.item2AddIcon = (ImageView) convertView.findViewById(R.id.takeaway_shop_fragment_ninelist_item2_iv_add);
            holder.item2ReduceIcon = (ImageView) convertView.findViewById(R.id.takeaway_shop_fragment_ninelist_item2_iv_reduce);
            holder.item2DiscountLayout = (LinearLayout) convertView.findViewById(R.id.takeaway_shop_fragment_ninelist_item2_ll_discount);
            holder.item2Layout = (LinearLayout) convertView.findViewById(R.id.takeaway_shop_fragment_ninelist_item2);
            holder.item2AddLayout = (LinearLayout) convertView.findViewById(R.id.takeaway_shop_fragment_ninelist_item2_ll_add);
            holder.item2TagImage = (ImageView) convertView.findViewById(R.id.takeaway_shop_fragment_ninelist_item2_iv_tag);
            holder.item2ChooseRegularText = (TextView) convertView.findViewById(R.id.takeaway_shop_fragment_ninelist_item2_tv_choseregular);
            holder.item2ChooseRegularLayout = (FrameLayout) convertView.findViewById(R.id.takeaway_shop_fragment_ninelist_item2_fl_choseregular);
            holder.item2RegularCount = (TextView) convertView.findViewById(R.id.takeaway_shop_fragment_ninelist_item2_tv_regularcount);
            holder.item2Like = (TextView) convertView.findViewById(R.id.takeaway_product_item2_tv_like);
            holder.item2HotIcon1 = (ImageView) convertView.findViewById(R.id.takeaway_product_item1_iv_hot21);
            holder.item2HotIcon2 = (ImageView) convertView.findViewById(R.id.takeaway_product_item1_iv_hot22);
            holder.item2HotIcon3 = (ImageView) convertView.findViewById(R.id.takeaway_product_item1_iv_hot23);
            holder.item2Message = (TextView) convertView.findViewById(R.id.takeaway_shop_fragment_rightlist_item2_tv_msg);
            holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.takeaway_shop_fragment_ninelist_item_rel_root);
            holder.categoryHeader = (TextView) convertView.findViewById(R.id.takeaway_shop_fragment_rightlist_item_tv_head);

            // The holder travels with the view, so recycled rows skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ProductViewHolder) convertView.getTag();
        }

        // Number of products in this row. With 5 products, row 1 has (1+1)*2 = 4 < 5, so 2; row 2
        // has 6 >= 5, so 5 - 4 = 1. With 4 products, row 1 reaches the else branch and gets 4 - 2
        // = 2.
        int subCount;
        if ((position + 1) * columnCount < products.size()) {
            subCount = columnCount;
        } else {
            subCount = products.size() - (columnCount * position);
        }
        // INVISIBLE rather than GONE keeps the empty right cell's space, so a lone left product
        // stays as wide as in full rows.
        if (subCount == 1) {
            holder.item2Layout.setVisibility(View.INVISIBLE);
        } else {
            holder.item2Layout.setVisibility(View.VISIBLE);
        }

        // Cell i shows product position * columnCount + i; cells at or beyond subCount are not
        // bound at all.
        for (int i = 0; i < columnCount; i++) {
            if (i < subCount) {
                final TakeawayProductVo vo = products.get(position * columnCount + i);
                if (i == 0) {
                    // A null product leaves this cell's views as they were last bound.
                    if (vo != null) {
                        // Listeners are attached before the sale-state checks below, which may
                        // clear the message view's listener for a sold-out product; the left
                        // cell's index is position * columnCount.
                        setCellListeners(position * columnCount, vo, holder.item1Image, holder.item1AddIcon, holder.item1ReduceIcon, holder.item1ChooseRegularText, holder.item1Message, holder.item1Layout);

                        //加载图片
                        Picasso
                                .with(context)
                                .load(vo.getPrePicUrl())
                                .error(R.drawable.img_load_square)
                                .placeholder(R.drawable.img_load_square)
                                .fit()
                                .centerCrop()
                                .into(holder.item1Image);
                        // Appending "" turns a null name into the text "null".
                        holder.item1Title.setText(vo.getProductName() + "");
                        //加减按钮相关逻辑
                        holder.item1ReduceIcon.setVisibility(View.GONE);
                        // The reduce icon and count start hidden and are shown again by the cart
                        // block below only when the cart holds this product.
                        holder.item1CartCount.setVisibility(View.GONE);
                        // The discount badge shows the raw value with 折 appended whenever
                        // StringUtil.isNotNull accepts it.
                        if (StringUtil.isNotNull(vo.getDiscount())) {
                            holder.item1DiscountLayout.setVisibility(View.VISIBLE);
                            holder.item1Discount.setText(vo.getDiscount() + "折");
                        } else {
                            holder.item1DiscountLayout.setVisibility(View.GONE);
                        }

                        // A discount of exactly "10" hides the badge again after the check above.
                        if ("10".equals(vo.getDiscount())) {
                            holder.item1DiscountLayout.setVisibility(View.GONE);
                        }
                        // The like count and monthly sales are shown as returned, behind the 赞 and
                        // 月售 prefixes, with no formatting.
                        holder.item1Like.setText("赞" + vo.getLikeCount());

                        // Plain price prefixed with YYGYContants.moneyFlag; the specification
                        // block below may rewrite it with 起 appended.
                        holder.item1Price.setText(YYGYContants.moneyFlag + vo.getPrice());
                        // Only the exact string "0" hides the original price; any other value,
                        // null included, is shown struck through.
                        if (!"0".equals(vo.getOriginalPrice())) {
                            //原价
                            holder.item1OriginalPrice.setText(YYGYContants.moneyFlag + vo.getOriginalPrice());
                            holder.item1OriginalPrice.setVisibility(View.VISIBLE);
                            // setFlags replaces the paint's whole flag set with strike-through
                            // alone rather than adding the flag to it.
                            TextPaint tp = holder.item1OriginalPrice.getPaint();
                            tp.setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
                        } else {
                            holder.item1OriginalPrice.setVisibility(View.GONE);
                        }

                        //加减逻辑判断
                        if (vo.getShopCartCount() > 0) {
                            // Both branches make the add area visible. The specification and
                            // sale-state blocks further down set it again, and the last of them
                            // decides.
                            holder.item1AddLayout.setVisibility(View.VISIBLE);
                            // The count is written both next to the add icon and on the
                            // specification button, whichever of the two ends up visible.
                            holder.item1CartCount.setText(vo.getShopCartCount() + "");
                            holder.item1RegularCount.setText(vo.getShopCartCount() + "");
                            holder.item1RegularCount.setVisibility(View.VISIBLE);
                            holder.item1CartCount.setVisibility(View.VISIBLE);
                            holder.item1ReduceIcon.setVisibility(View.VISIBLE);
                        } else {
                            holder.item1AddLayout.setVisibility(View.VISIBLE);
                            holder.item1CartCount.setVisibility(View.GONE);
                            holder.item1RegularCount.setVisibility(View.GONE);
                            holder.item1ReduceIcon.setVisibility(View.GONE);
                        }

                        //加减颜色逻辑判断
                        if (vo.getShopCartCount() == FunctionPublic.str2int(vo.getStock()) && vo.getShopCartCount() != 0) {
                            //灰色
                            holder.item1AddIcon.setImageResource(R.drawable.icon_takeaway_add_gray);
                            // Reached only when the cart count equals the stock parsed by
                            // FunctionPublic.str2int and is not zero, e.g. stock "5" with 5 in the
                            // cart. An empty cart keeps the theme colour even when the stock
                            // parses to 0.
                            FunctionPublic.setBackgroundColor("ffffff", holder.item1AddIcon);
                        } else {
                            //正常：商家主题色
                            holder.item1AddIcon.setImageResource(R.drawable.icon_add_syscolor);
                            // Theme colour from HQCHApplication.PERSIONCENTER_TOP_COLOR, used for
                            // every cart count that has not reached the stock.
                            FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, holder.item1AddIcon);
                        }

                        //新品，重点，推荐等icon判断
                        if ("1".equals(vo.getMarkType())) {
                            // markType values "1" to "4" each pick one tag icon. Any other value,
                            // null included, hides the tag, so a recycled cell does not keep an
                            // old one.
                            holder.item1TagImage.setImageResource(R.drawable.icon_newproduct);
                            holder.item1TagImage.setVisibility(View.VISIBLE);
                        } else if ("2".equals(vo.getMarkType())) {
                            holder.item1TagImage.setImageResource(R.drawable.icon_important);
                            holder.item1TagImage.setVisibility(View.VISIBLE);
                        } else if ("3".equals(vo.getMarkType())) {
                            holder.item1TagImage.setImageResource(R.drawable.icon_bossrecommand);
                            holder.item1TagImage.setVisibility(View.VISIBLE);
                        } else if ("4".equals(vo.getMarkType())) {
                            holder.item1TagImage.setImageResource(R.drawable.icon_peoplelike);
                            holder.item1TagImage.setVisibility(View.VISIBLE);
                        } else {
                            holder.item1TagImage.setVisibility(View.GONE);
                        }
                        //销售
                        holder.item1SoldCount.setText("月售" + vo.getTotalMonthSale());

                        //销售量，热卖
                        if ("1".equals(vo.getHotLevel())) {
                            // A hotLevel of "n" for n from 1 to 3 shows the first n hot icons; any
                            // other value hides all three.
                            holder.item1HotIcon1.setVisibility(View.VISIBLE);
                            holder.item1HotIcon2.setVisibility(View.GONE);
                            holder.item1HotIcon3.setVisibility(View.GONE);
                        } else if ("2".equals(vo.getHotLevel())) {
                            holder.item1HotIcon1.setVisibility(View.VISIBLE);
                            holder.item1HotIcon2.setVisibility(View.VISIBLE);
                            holder.item1HotIcon3.setVisibility(View.GONE);
                        } else if ("3".equals(vo.getHotLevel())) {
                            holder.item1HotIcon1.setVisibility(View.VISIBLE);
                            holder.item1HotIcon2.setVisibility(View.VISIBLE);
                            holder.item1HotIcon3.setVisibility(View.VISIBLE);
                        } else {
                            holder.item1HotIcon1.setVisibility(View.GONE);
                            holder.item1HotIcon2.setVisibility(View.GONE);
                            holder.item1HotIcon3.setVisibility(View.GONE);
                        }


                        //如果有规格显示，要显示选择规格按钮 处理
                        if (vo.getStandardList().size() > 0) {
                            // A non-empty specification list replaces the add area with the
                            // choose-specification button and marks the price as a starting price
                            // with 起. getStandardList() must not return null, since size() is
                            // called on it directly.
                            holder.item1AddLayout.setVisibility(View.GONE);
                            holder.item1ChooseRegularText.setVisibility(View.VISIBLE);
                            holder.item1ChooseRegularLayout.setVisibility(View.VISIBLE);
                            holder.item1Message.setVisibility(View.GONE);
                            holder.item1Price.setText(YYGYContants.moneyFlag + vo.getPrice() + "起");
                        } else {
                            // Without specifications the message view is made visible here; the
                            // sale-state block below hides it again for products on sale.
                            holder.item1AddLayout.setVisibility(View.VISIBLE);
                            holder.item1ChooseRegularText.setVisibility(View.GONE);
                            holder.item1ChooseRegularLayout.setVisibility(View.GONE);
                            holder.item1Message.setVisibility(View.VISIBLE);
                        }

                        //可售判断
                        if ("0".equals(vo.getIsSoldTime())) {
                            // Checked first, so a product outside its selling time shows 非可售时间
                            // even when it is also sold out. Taps on that message still reach
                            // onPopClick.
                            holder.item1AddLayout.setVisibility(View.GONE);
                            holder.item1ChooseRegularText.setVisibility(View.GONE);
                            holder.item1ChooseRegularLayout.setVisibility(View.GONE);
                            holder.item1Message.setVisibility(View.VISIBLE);
                            holder.item1Message.setText("非可售时间");
                        } else if ("1".equals(vo.getIsSoldOut())) {
                            // For a sold-out product, the add area and specification text are
                            // hidden and the message shows 售罄 with its click listener removed.
                            // setCellListeners restores the listener on the next bind.
                            holder.item1AddLayout.setVisibility(View.GONE);
                            holder.item1ChooseRegularText.setVisibility(View.GONE);
                            holder.item1Message.setVisibility(View.VISIBLE);
                            holder.item1Message.setText("售罄");
                            holder.item1Message.setOnClickListener(null);
                        } else {
                            // On sale, the add area follows the specification list again, since
                            // the blocks above may have changed it, and the message is hidden.
                            if (vo.getStandardList().size() > 0) {
                                holder.item1AddLayout.setVisibility(View.GONE);
                            } else {
                                holder.item1AddLayout.setVisibility(View.VISIBLE);
                            }
                            holder.item1Message.setVisibility(View.GONE);
                        }

                    }
                } else if (i == 1) {
                    if (vo != null) {
                        // The right cell binds with product index position * columnCount + 1 and
                        // follows the same display rules as the left cell above.
                        setCellListeners(position * columnCount + 1, vo, holder.item2Image, holder.item2AddIcon, holder.item2ReduceIcon, holder.item2ChooseRegularText, holder.item2Message, holder.item2Layout);
                        // A placeholder product marked by isEmptyData hides the right cell, but
                        // the rest of its views are still bound. The next bind of a full row makes
                        // it visible again through the subCount check.
                        if (vo.isEmptyData()) {
                            holder.item2Layout.setVisibility(View.INVISIBLE);
                        }

                        Picasso
                                .with(context)
                                .load(vo.getPrePicUrl())
                                .error(R.drawable.img_load_square)
                                .placeholder(R.drawable.img_load_square)
                                .fit()
                                .centerCrop()
                                .into(holder.item2Image);
                        holder.item2Title.setText(vo.getProductName() + "");
                        //加减按钮相关逻辑
                        holder.item2ReduceIcon.setVisibility(View.GONE);
                        holder.item2CartCount.setVisibility(View.GONE);
                        if (StringUtil.isNotNull(vo.getDiscount())) {
                            holder.item2DiscountLayout.setVisibility(View.VISIBLE);
                            holder.item2Discount.setText(vo.getDiscount() + "折");
                        } else {
                            holder.item2DiscountLayout.setVisibility(View.GONE);
                        }

                        if ("10".equals(vo.getDiscount())) {
                            holder.item2DiscountLayout.setVisibility(View.GONE);
                        }
                        holder.item2Like.setText("赞" + vo.getLikeCount());
                        holder.item2Price.setText(YYGYContants.moneyFlag + vo.getPrice());
                        if (!"0".equals(vo.getOriginalPrice())) {
                            holder.item2OriginalPrice.setText(YYGYContants.moneyFlag + vo.getOriginalPrice());
                            holder.item2OriginalPrice.setVisibility(View.VISIBLE);
                            TextPaint tp = holder.item2OriginalPrice.getPaint();
                            tp.setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
                        } else {
                            holder.item2OriginalPrice.setVisibility(View.GONE);
                        }

                        //加减逻辑判断
                        if (vo.getShopCartCount() > 0) {
                            holder.item2AddLayout.setVisibility(View.VISIBLE);
                            holder.item2CartCount.setText(vo.getShopCartCount() + "");
                            holder.item2RegularCount.setText(vo.getShopCartCount() + "");
                            holder.item2RegularCount.setVisibility(View.VISIBLE);
                            holder.item2CartCount.setVisibility(View.VISIBLE);
                            holder.item2ReduceIcon.setVisibility(View.VISIBLE);
                        } else {
                            holder.item2AddLayout.setVisibility(View.VISIBLE);
                            holder.item2CartCount.setVisibility(View.GONE);
                            holder.item2RegularCount.setVisibility(View.GONE);
                            holder.item2ReduceIcon.setVisibility(View.GONE);
                        }

                        //加减颜色逻辑判断
                        if (vo.getShopCartCount() == FunctionPublic.str2int(vo.getStock()) && vo.getShopCartCount() != 0) {
                            //灰色
                            holder.item2AddIcon.setImageResource(R.drawable.icon_takeaway_add_gray);
                            FunctionPublic.setBackgroundColor("ffffff", holder.item2AddIcon);
                        } else {
                            //正常：商家主题色
                            holder.item2AddIcon.setImageResource(R.drawable.icon_add_syscolor);
                            FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, holder.item2AddIcon);
                        }

                        //新品，重点，推荐等icon判断
                        if ("1".equals(vo.getMarkType())) {
                            holder.item2TagImage.setImageResource(R.drawable.icon_newproduct);
                            holder.item2TagImage.setVisibility(View.VISIBLE);
                        } else if ("2".equals(vo.getMarkType())) {
                            holder.item2TagImage.setImageResource(R.drawable.icon_important);
                            holder.item2TagImage.setVisibility(View.VISIBLE);
                        } else if ("3".equals(vo.getMarkType())) {
                            holder.item2TagImage.setImageResource(R.drawable.icon_bossrecommand);
                            holder.item2TagImage.setVisibility(View.VISIBLE);
                        } else if ("4".equals(vo.getMarkType())) {
                            holder.item2TagImage.setImageResource(R.drawable.icon_peoplelike);
                            holder.item2TagImage.setVisibility(View.VISIBLE);
                        } else {
                            holder.item2TagImage.setVisibility(View.GONE);
                        }

                        //销售及销售量热卖处理
                        holder.item2SoldCount.setText("月售" + vo.getTotalMonthSale());
                        //销售量，热卖
                        if ("1".equals(vo.getHotLevel())) {
                            holder.item2HotIcon1.setVisibility(View.VISIBLE);
                            holder.item2HotIcon2.setVisibility(View.GONE);
                            holder.item2HotIcon3.setVisibility(View.GONE);
                        } else if ("2".equals(vo.getHotLevel())) {
                            holder.item2HotIcon1.setVisibility(View.VISIBLE);
                            holder.item2HotIcon2.setVisibility(View.VISIBLE);
                            holder.item2HotIcon3.setVisibility(View.GONE);
                        } else if ("3".equals(vo.getHotLevel())) {
                            holder.item2HotIcon1.setVisibility(View.VISIBLE);
                            holder.item2HotIcon2.setVisibility(View.VISIBLE);
                            holder.item2HotIcon3.setVisibility(View.VISIBLE);
                        } else {
                            holder.item2HotIcon1.setVisibility(View.GONE);
                            holder.item2HotIcon2.setVisibility(View.GONE);
                            holder.item2HotIcon3.setVisibility(View.GONE);
                        }

                        //如果有规格显示，要显示选择规格按钮 处理
                        if (vo.getStandardList().size() > 0) {
                            holder.item2AddLayout.setVisibility(View.GONE);
                            holder.item2ChooseRegularText.setVisibility(View.VISIBLE);
                            holder.item2ChooseRegularLayout.setVisibility(View.VISIBLE);
                            holder.item2Message.setVisibility(View.GONE);
                            holder.item2Price.setText(YYGYContants.moneyFlag + vo.getPrice() + "起");
                        } else {
                            holder.item2AddLayout.setVisibility(View.VISIBLE);
                            holder.item2ChooseRegularText.setVisibility(View.GONE);
                            holder.item2ChooseRegularLayout.setVisibility(View.GONE);
                            holder.item2Message.setVisibility(View.VISIBLE);
                        }

                        //可售判断，是否可售的判断，否则不能显示加号，顺便显示文字
                        if ("0".equals(vo.getIsSoldTime())) {
                            holder.item2AddLayout.setVisibility(View.GONE);
                            holder.item2ChooseRegularText.setVisibility(View.GONE);
                            holder.item2ChooseRegularLayout.setVisibility(View.GONE);
                            holder.item2Message.setVisibility(View.VISIBLE);
                            holder.item2Message.setText("非可售时间");
                        } else if ("1".equals(vo.getIsSoldOut())) {
                            holder.item2AddLayout.setVisibility(View.GONE);
                            holder.item2ChooseRegularText.setVisibility(View.GONE);
                            holder.item2Message.setVisibility(View.VISIBLE);
                            holder.item2Message.setText("售罄");
                            // As in the left cell, the message loses its listener only in the
                            // sold-out case.
                            holder.item2Message.setOnClickListener(null);
                        } else {
                            if (vo.getStandardList().size() > 0) {
                                holder.item2AddLayout.setVisibility(View.GONE);
                            } else {
                                holder.item2AddLayout.setVisibility(View.VISIBLE);
                            }
                            holder.item2Message.setVisibility(View.GONE);
                        }

                    }
                }
            }
        }

        //判断分类标题显示
        if ((position * 2) == 0) {
            // position * 2 is 0 only for row 0, which always shows the first product's category.
            holder.categoryHeader.setVisibility(View.VISIBLE);
            holder.categoryHeader.setText(products.get(position * 2).getCategoryName());
        } else {
            // Only left-cell products are compared. With categories A,A,A,B,B, row 1 starts with A
            // like row 0, so its title is hidden. Row 2 starts with B, so it shows B, even though
            // B already began in row 1's right cell.
            if (!TextUtils.equals(products.get(position * 2).getCategoryName(), products.get((position - 1) * 2).getCategoryName())) {
                holder.categoryHeader.setVisibility(View.VISIBLE);
                holder.categoryHeader.setText(products.get(position * 2).getCategoryName());
            } else if (TextUtils.equals(products.get(position * 2).getCategoryName(), (products.get((position - 1) * 2)).getCategoryName())) {
                // The else-if is the opposite test, so one of the two branches always runs and a
                // recycled view never keeps its old header visibility.
                holder.categoryHeader.setVisibility(View.GONE);
            }
        }


        // The same view is returned whether it was inflated here or recycled.
        return convertView;
    }

    /**
     * Hands one cell's taps to the menu, by product index, as PinnedAdapter does: add, minus,
     * specification, the selling-hours message and the cell itself (opens the product).
     */
    private void setCellListeners(final int index, final TakeawayProductVo vo, final ImageView image, final View add, final View reduce,
            final View regular, final View message, View cell) {
        // One listener serves all five views and tells them apart by identity. Add, reduce,
        // specification and message pass the product's index in products, with the image also
        // passed to onAddClick. Any other view, that is the cell itself, opens the product by
        // vo.getProductId().
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == add) {
                    itemClickListener.onAddClick(index, image);
                } else if (v == reduce) {
                    itemClickListener.onDelClick(index);
                } else if (v == regular) {
                    itemClickListener.onRegularClick(index);
                } else if (v == message) {
                    itemClickListener.onPopClick(index);
                } else {
                    itemClickListener.onItemClick(vo.getProductId());
                }
            }
        };
        // Registering on every bind replaces a recycled row's listeners, so the captured index and
        // product always match what the cell now shows.
        for (View view : new View[]{add, reduce, regular, message, cell}) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * 分组标题头的状态：0 不显示，1 显示，2 被下一分组顶上去
     */
    @Override
    public int getPinnedHeaderState(int position) {
        // A negative position hides the floating header.
        if (position < 0) {
            return PINNED_HEADER_GONE;
        }
        // Row 0 keeps the header fully shown. So do the last row, which has no next row, and any
        // row whose left product shares the next row's category. Otherwise the next row starts a
        // new category and pushes the header up.
        if (position == 0 || (position + 1) * 2 >= products.size() || TextUtils.equals(products.get(position * 2).getCategoryName(), (products.get((position + 1) * 2)).getCategoryName())) {
            return PINNED_HEADER_VISIBLE;
        }
        // Example with categories A,A,A,B,B: row 1 has (1+1)*2 = 4 < 5 and compares product 2 (A)
        // with product 4 (B), so it returns 2. Row 2 has 6 >= 5 and returns 1 as the last row.
        return PINNED_HEADER_PUSHED_UP;

    }

    @Override
    public void configurePinnedHeader(View headerView, int position) {
        // An empty list leaves the header view untouched; otherwise the row's left product
        // supplies the title.
        if (products.size() == 0) {
            return;
        }
        // getItem takes a product index, so the row is converted with position * 2; a row past the
        // end of the list makes ArrayList.get throw.
        final TakeawayProductVo product = (TakeawayProductVo) getItem(position * 2);
        if (product != null) {
            // A header view that is not a TextView is left as it is.
            if (headerView instanceof TextView) {
                ((TextView) headerView).setText(product.getCategoryName());
            }
        }

    }

    /**
     * Cached on each row view's tag. The item1 fields belong to the left cell and the item2 fields
     * to the right cell. categoryHeader is the row's inline title, separate from the floating
     * pinned header view.
     */
    static class ProductViewHolder {
        //左边的要控件
        ImageView item1Image;
        TextView item1Title;
        LinearLayout item1DiscountLayout;
        TextView item1Discount;
        TextView item1OriginalPrice;
        TextView item1SoldCount;
        TextView item1Price;
        TextView item1CartCount;
        ImageView item1AddIcon;
        ImageView item1ReduceIcon;
        LinearLayout item1AddLayout;
        ImageView item1TagImage;
        TextView item1ChooseRegularText;
        FrameLayout item1ChooseRegularLayout;
        TextView item1RegularCount;
        TextView item1Like;
        ImageView item1HotIcon1;
        ImageView item1HotIcon2;
        ImageView item1HotIcon3;
        TextView item1Message;
        LinearLayout item1Layout;
        //右边的主要控件
        ImageView item2Image;
        TextView item2Title;
        LinearLayout item2DiscountLayout;
        TextView item2Discount;
        TextView item2OriginalPrice;
        TextView item2SoldCount;
        TextView item2Price;
        TextView item2CartCount;
        ImageView item2AddIcon;
        ImageView item2ReduceIcon;
        LinearLayout item2AddLayout;
        ImageView item2TagImage;
        TextView item2ChooseRegularText;
        FrameLayout item2ChooseRegularLayout;
        TextView item2RegularCount;
        TextView item2Like;
        ImageView item2HotIcon1;
        ImageView item2HotIcon2;
        ImageView item2HotIcon3;
        TextView item2Message;
        LinearLayout item2Layout;
        LinearLayout rootLayout;
        TextView categoryHeader;
    }
}
