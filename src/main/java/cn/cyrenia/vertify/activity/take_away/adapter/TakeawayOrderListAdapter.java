/*
 * Feeds an Android list of takeaway orders: each row shows the shop name, a total line, one
 * inflated sub-row per product, a status label, an optional rider strip, a refund badge and up to
 * three action buttons. getView picks the labels, colors and button actions from the order's
 * string-coded order status and refund status plus a few flags. Each button gets an
 * ItemClickListener that carries the row position and a numeric action code. On click, codes 1–6
 * and 8 are forwarded to the one OrderBtnClickListener set on the adapter, while code 7 only
 * toggles the row's delete icon. Rows are recycled through a ViewHolder kept in the view tag, so
 * every bind resets what it changes.
 */
package cn.cyrenia.vertify.activity.take_away.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyrenia.ckj10888946.HQCHApplication;
import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.ckj10888946.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.vo.takeaway.TakeawayProductVo;
import cn.cyrenia.mcd.vo.takeaway.TakewayOrderListVo;

import java.util.ArrayList;

/**
 * 外卖订单列表adapter
 */

public class TakeawayOrderListAdapter extends BaseAdapter
{
    private Context context;
    /**
     * Obtained once in the constructor and reused for both the row layout and every product
     * sub-row, so getView never looks up the inflater service itself.
     */
    private LayoutInflater inflater;//界面生成容器
    /**
     * Shared by the whole adapter rather than kept per row: whichever row last ran action 7
     * decides its value.
     */
    private boolean detailCollapsed = true;//订单详情是否是收起状态
    /**
     * Held by reference, not copied; if the caller changes this list, the list view only shows it
     * after the adapter is notified through BaseAdapter's usual data-changed call.
     */
    private ArrayList<TakewayOrderListVo> orders;
    /**
     * Receives every forwarded button action; it stays null until setOrderBtnClickListener runs,
     * and ItemClickListener calls it without a null check.
     */
    private OrderBtnClickListener orderBtnClickListener;
    /**
     * Needs a non-null Context because the inflater is fetched from it right away; a null orders
     * list is accepted and just yields an empty list through getCount.
     */
    public TakeawayOrderListAdapter(ArrayList<TakewayOrderListVo> orders,Context context)
    {
        //得到LayoutInflater用于将XML实例化为View
        inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.orders = orders;
        this.context = context;
    }

    /**
     * Must be called before any row button other than the "more" toggle is tapped, since those
     * clicks call this listener directly; a later call replaces it for all rows at once, because
     * every ItemClickListener reads the field at click time.
     */
    public void setOrderBtnClickListener(OrderBtnClickListener orderBtnClickListener)
    {
        this.orderBtnClickListener = orderBtnClickListener;
    }

    @Override
    public int getCount()
    {
        // Guards against a null list so the list view shows no rows instead of failing; getItem
        // and getView have no such guard and rely on the view asking only for positions below this
        // count.
        return orders == null ? 0 : orders.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Returns the order object itself; a position outside 0..size-1 throws from ArrayList.get.
        return orders.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Every row reports the same id, so callers should identify rows by position and getItem
        // rather than by id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // child views are looked up once and cached in a ViewHolder; otherwise the cached holder
        // is read back from the tag.
        if (convertView == null)
        {
            // Inflated with no parent, so the row root gets no layout params from the list at
            // inflate time.
            convertView = inflater.inflate(R.layout.takeaway_orderlist_item_layout, null);;
            holder = new ViewHolder();
            holder.tvShopName = (TextView)convertView.findViewById(R.id.takeaway_orderlist_item_tv_shop);
            holder.llShop = (LinearLayout)convertView.findViewById(R.id.takeaway_orderlist_item_ll_shop);
            holder.tvBtn1 = (TextView)convertView.findViewById(R.id.takeaway_orderlist_item_btn1);
            holder.tvBtn2 = (TextView)convertView.findViewById(R.id.takeaway_orderlist_item_btn2);
            holder.tvBtn3 = (TextView)convertView.findViewById(R.id.takeaway_orderlist_item_btn3);
            holder.tvMore = (TextView)convertView.findViewById(R.id.takeaway_orderlist_item_tv_more);
            holder.tvDot = (TextView)convertView.findViewById(R.id.takeaway_orderlist_item_tv_dot);
            holder.ivDelete = (ImageView)convertView.findViewById(R.id.takeaway_orderlist_item_iv_delete);
            holder.llDynamicRoot = (LinearLayout)convertView.findViewById(R.id.takeaway_orderlist_item_ll_dynroot);
            holder.tvPriceAndCount = (TextView)convertView.findViewById(R.id.takeaway_orderlist_item_tv_priceandcount);
            holder.tvStatus = (TextView)convertView.findViewById(R.id.takeaway_orderlist_item_tv_status);
            holder.llMore = (LinearLayout)convertView.findViewById(R.id.takeaway_orderlist_item_ll_more);
            holder.tvRefundStatus = (TextView)convertView.findViewById(R.id.takeaway_orderlist_item_tv_refund_status);
            holder.tvRiderStatus = (TextView)convertView.findViewById(R.id.takeaway_orderlist_item_tv_riderstatus);//骑手状态
            holder.ivRiderStatus = (ImageView)convertView.findViewById(R.id.takeaway_orderlist_item_iv_riderstatus);//骑手图标
            holder.llRiderStatus = (LinearLayout)convertView.findViewById(R.id.takeaway_orderlist_item_ll_riderstatus);//骑手容器

            //切图颜色修改
            GradientDrawable myGrad = (GradientDrawable) holder.tvBtn1.getBackground();
            // Done only on first inflation: a recycled row keeps the fill already applied, so the
            // color is read from HQCHApplication.PERSIONCENTER_TOP_COLOR when the row is created,
            // not on each bind.
            myGrad.setColor(FunctionPublic.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR));

            // Storing the holder as the tag lets the else branch skip every findViewById call when
            // the view is reused.
            convertView.setTag(holder);
        }
        else
        {
            // Relies on every convertView having been created by the branch above; a view without
            // a ViewHolder tag would fail this cast.
            holder = (ViewHolder)convertView.getTag();
        }



        // Everything from here on runs on each bind, new or recycled, so every field written below
        // must be written for every order or it would show the previous order's value.
        holder.tvShopName.setText(orders.get(position).getShopName());
        // Builds the summary text by concatenation; for example totalNumber 3 and orderPrice
        // "25.5" give "共3件商品，实付" followed by YYGYContants.moneyFlag and "25.5".
        holder.tvPriceAndCount.setText("共"+orders.get(position).getTotalNumber()+"件商品，实付"+ YYGYContants.moneyFlag+orders.get(position).getOrderPrice());

        // A recycled row still holds the product sub-rows of whatever order it showed before;
        // clearing them first keeps the list from growing with each reuse.
        holder.llDynamicRoot.removeAllViews();
        // One sub-row is inflated per product on every bind, so the cost grows with the product
        // count; getProductList must not be null here.
        for (int i = 0; i < orders.get(position).getProductList().size(); i++)
        {
            View productView = inflater.inflate(R.layout.takeaway_orderlist_item_productitem, null);
            TextView tvName = (TextView)productView.findViewById(R.id.takeaway_orderlist_item_productitem_tv_name);
            TextView tvNumber = (TextView)productView.findViewById(R.id.takeaway_orderlist_item_productitem_tv_number);
            // The sub-row is added before its text is set; the order does not matter here since
            // the TextViews are set on the same views either way.
            holder.llDynamicRoot.addView(productView);
            // Each list element is cast to TakeawayProductVo, so any element of another type would
            // throw ClassCastException while the row binds.
            tvName.setText(((TakeawayProductVo)orders.get(position).getProductList().get(i)).getProductName());
            // Shows the quantity as "x" followed by the number, for example product number 2 gives
            // "x2".
            tvNumber.setText("x"+((TakeawayProductVo)orders.get(position).getProductList().get(i)).getProductNumber());
        }

        // These resets undo state left by the previous order shown in a recycled row: the delete
        // icon starts hidden and the "more" container starts hidden before the status branches
        // decide on it.
        holder.ivDelete.setVisibility(View.GONE);
        holder.llMore.setVisibility(View.GONE);
        // The "more" text toggles the delete icon through action 7; the ImageView is passed in
        // because that action acts on a view rather than calling the outer listener.
        holder.tvMore.setOnClickListener(new ItemClickListener(holder.ivDelete, position, 7));
        // Tapping the delete icon forwards action 3, the same code the delete-order buttons use
        // further down, so both end up in onDelClick.
        holder.ivDelete.setOnClickListener(new ItemClickListener(null, position, 3));
        // New listeners are made on every bind so that a recycled row reports its current
        // position, not the position it was first built for.
        holder.tvShopName.setOnClickListener(new ItemClickListener(null, position, 8));
        // The rider icon's background gets the same configured color as the first button, and
        // unlike that button it is recolored on every bind.
        holder.ivRiderStatus.setBackgroundColor(FunctionPublic.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR));//单独设置骑手logo为背景
        // The order status is matched as a string; putting the literal first means a null status
        // matches no branch instead of throwing. A status outside "0" to "7" runs no branch, so
        // the status text, colors and button states stay as the layout or the previous bind left
        // them.
        if ("0".equals(orders.get(position).getOrderStatus()))//待接单
        {
            holder.llRiderStatus.setVisibility(View.GONE);
            holder.tvStatus.setText("待接单");
            // The color is passed as a six-digit hex string without a leading '#', the same form
            // used for every status color in this method.
            FunctionPublic.setTextColor(holder.tvStatus,"2BBA43");
            holder.llMore.setVisibility(View.GONE);
            // Buttons 1 and 2 are shown and button 3 hidden up front; only the refund sub-branch
            // that needs a third button turns it back on.
            holder.tvBtn1.setVisibility(View.VISIBLE);
            holder.tvBtn2.setVisibility(View.VISIBLE);
            holder.tvBtn3.setVisibility(View.GONE);
            // The refund sub-branches repeat across most order statuses: "1" shows progress plus
            // reorder, "2"/"5" show details plus reorder, "3"/"4" add an apply-refund third
            // button, and anything else, including null, gives reorder plus apply-refund.
            if ("1".equals(orders.get(position).getRefundStatus()))//退款中
            {
                holder.tvBtn1.setText("退单进度");
                // Action 5 serves both the progress and the details label, so the receiver must
                // work out which view to open from the order itself.
                holder.tvBtn1.setOnClickListener(new ItemClickListener(null,position,5));
                holder.tvBtn2.setText("再来一单");
                holder.tvBtn2.setOnClickListener(new ItemClickListener(null,position,4));
            }
            else if ("2".equals(orders.get(position).getRefundStatus())||"5".equals(orders.get(position).getRefundStatus()))//已完全退款
            {
                holder.tvBtn1.setText("退单详情");
                holder.tvBtn1.setOnClickListener(new ItemClickListener(null,position,5));
                holder.tvBtn2.setText("再来一单");
                holder.tvBtn2.setOnClickListener(new ItemClickListener(null,position,4));
            }
            else if ("3".equals(orders.get(position).getRefundStatus())||"4".equals(orders.get(position).getRefundStatus()))//驳回
            {
                holder.tvBtn1.setText("退单详情");
                holder.tvBtn1.setOnClickListener(new ItemClickListener(null,position,5));
                holder.tvBtn2.setText("再来一单");
                holder.tvBtn2.setOnClickListener(new ItemClickListener(null,position,4));
                // Button 3 has to be made visible again here because it was hidden above for this
                // order status.
                holder.tvBtn3.setVisibility(View.VISIBLE);
                holder.tvBtn3.setText("申请退单");
                holder.tvBtn3.setOnClickListener(new ItemClickListener(null,position,6));
            }
            else//无退单状态
            {
                // With no refund activity, the button order changes: reorder moves to button 1 and
                // apply-refund goes to button 2.
                holder.tvBtn1.setText("再来一单");
                holder.tvBtn1.setOnClickListener(new ItemClickListener(null,position,4));
                holder.tvBtn2.setText("申请退单");
                holder.tvBtn2.setOnClickListener(new ItemClickListener(null,position,6));
            }
        }
        else if ("1".equals(orders.get(position).getOrderStatus()))//已接单
        {
            // Statuses "1" and "2" set the same status text, color and stock icon, so the two show
            // alike except where the refund sub-branches differ.
            holder.llRiderStatus.setVisibility(View.GONE);
            holder.tvRiderStatus.setText("商家正在备货中…");
            holder.ivRiderStatus.setImageResource(R.drawable.icon_stock);
            holder.tvStatus.setText("备货中");
            FunctionPublic.setTextColor(holder.tvStatus,"FD8F33");
            holder.llMore.setVisibility(View.GONE);
            holder.tvBtn1.setVisibility(View.VISIBLE);
            holder.tvBtn2.setVisibility(View.VISIBLE);
            holder.tvBtn3.setVisibility(View.GONE);
            if ("1".equals(orders.get(position).getRefundStatus()))//退款中
            {
                holder.tvBtn1.setText("退单进度");
                holder.tvBtn1.setOnClickListener(new ItemClickListener(null,position,5));
                holder.tvBtn2.setText("再来一单");
                holder.tvBtn2.setOnClickListener(new ItemClickListener(null,position,4));
            }
            else if ("2".equals(orders.get(position).getRefundStatus())||"5".equals(orders.get(position).getRefundStatus()))//已完全退款
            {
                holder.tvBtn1.setText("退单详情");
                holder.tvBtn1.setOnClickListener(new ItemClickListener(null,position,5));
                holder.tvBtn2.setText("再来一单");
                holder.tvBtn2.setOnClickListener(new ItemClickListener(null,position,4));
            }
            else if ("3".equals(orders.get(position).getRefundStatus())||"4".equals(orders.get(position).getRefundStatus()))//驳回
            {
                holder.tvBtn1.setText("退单详情");
                holder.tvBtn1.setOnClickListener(new ItemClickListener(null,position,5));
                holder.tvBtn2.setText("再来一单");
                holder.tvBtn2.setOnClickListener(new ItemClickListener(null,position,4));
                holder.tvBtn3.setVisibility(View.VISIBLE);
                holder.tvBtn3.setText("申请退单");
                holder.tvBtn3.setOnClickListener(new ItemClickListener(null,position,6));
            }
            else//无退单状态
            {
                holder.tvBtn1.setText("再来一单");
                holder.tvBtn1.setOnClickListener(new ItemClickListener(null,position,4));
                holder.tvBtn2.setText("申请退单");
                holder.tvBtn2.setOnClickListener(new ItemClickListener(null,position,6));
            }
        }
        else if ("2".equals(orders.get(position).getOrderStatus()))//已备货
        {
            holder.llRiderStatus.setVisibility(View.GONE);
            holder.tvRiderStatus.setText("商家正在备货中…");
            holder.ivRiderStatus.setImageResource(R.drawable.icon_stock);
            holder.tvStatus.setText("备货中");
            FunctionPublic.setTextColor(holder.tvStatus,"FD8F33");
            holder.llMore.setVisibility(View.GONE);
            holder.tvBtn1.setVisibility(View.VISIBLE);
            holder.tvBtn2.setVisibility(View.VISIBLE);
            // Button 3 starts hidden here; in the rejected-refund case showApplyRefundButton may
            // show it again.
            holder.tvBtn3.setVisibility(View.GONE);
            if ("1".equals(orders.get(position).getRefundStatus()))//退款中
            {
                holder.tvBtn1.setText("退单进度");
                holder.tvBtn1.setOnClickListener(new ItemClickListener(null,position,5));
                holder.tvBtn2.setText("再来一单");
                holder.tvBtn2.setOnClickListener(new ItemClickListener(null,position,4));
            }
            else if ("2".equals(orders.get(position).getRefundStatus())||"5".equals(orders.get(position).getRefundStatus()))//已完全退款
            {
                holder.tvBtn1.setText("退单详情");
                holder.tvBtn1.setOnClickListener(new ItemClickListener(null,position,5));
                holder.tvBtn2.setText("再来一单");
                holder.tvBtn2.setOnClickListener(new ItemClickListener(null,position,4));
            }
            else if ("3".equals(orders.get(position).getRefundStatus())||"4".equals(orders.get(position).getRefundStatus()))//驳回
            {
                holder.tvBtn1.setText("退单详情");
                holder.tvBtn1.setOnClickListener(new ItemClickListener(null,position,5));
                holder.tvBtn2.setText("再来一单");
                holder.tvBtn2.setOnClickListener(new ItemClickListener(null,position,4));
                // Shows button 3 as apply-refund only when canRefund is "1"; with any other value
                // button 3 stays hidden and the row keeps two buttons.
                showApplyRefundButton(holder.tvBtn3, position);
            }
            else//无退单状态
            {
                holder.tvBtn1.setText("再来一单");
                holder.tvBtn1.setOnClickListener(new ItemClickListener(null,position,4));
                // Here the refund target is button 2, so with canRefund other than "1" button 2 is
                // hidden and only the reorder button is left.
                showApplyRefundButton(holder.tvBtn2, position);
            }
        }
        else if ("3".equals(orders.get(position).getOrderStatus()))//配送中
        {
            // The strip is shown in both cases; only its text and icon depend on whether the
            // merchant delivers the order itself.
            if ("1".equals(orders.get(position).getIsMerchantDelivery()))//是否商家自配送
            {
                holder.llRiderStatus.setVisibility(View.VISIBLE);
                holder.tvRiderStatus.setText("商家自送中…");
                holder.ivRiderStatus.setImageResource(R.drawable.icon_shopself);
            }
            else
            {
                holder.llRiderStatus.setVisibility(View.VISIBLE);
                // The prefix before the distance is 9 characters long, which is why the color span
                // starts at index 9.
                SpannableString string = new SpannableString("骑手已取货，距离您"+orders.get(position).getRiderDistance());
                // The span runs from the end of the fixed prefix to the end of the text, so only
                // the distance is colored; for a distance of "1.2km" the string has 14 characters
                // and the span covers indexes 9 to 14.
                string.setSpan(new ForegroundColorSpan(Color.parseColor("#2C8EFF")), 9, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tvRiderStatus.setText(string);
                holder.ivRiderStatus.setImageResource(R.drawable.icon_delivery);
            }
            holder.tvStatus.setText("正在配送");
            FunctionPublic.setTextColor(holder.tvStatus,"FD8F33");
            holder.llMore.setVisibility(View.GONE);
            holder.tvBtn1.setVisibility(View.VISIBLE);
            holder.tvBtn2.setVisibility(View.VISIBLE);
            // The refund button logic for this status is the same fixed three-way layout used for
            // statuses "0" and "1", with no canRefund check.
            holder.tvBtn3.setVisibility(View.GONE);
            if ("1".equals(orders.get(position).getRefundStatus()))//退款中
            {
                holder.tvBtn1.setText("退单进度");
                holder.tvBtn1.setOnClickListener(new ItemClickListener(null,position,5));
                holder.tvBtn2.setText("再来一单");
                holder.tvBtn2.setOnClickListener(new ItemClickListener(null,position,4));
            }
            else if ("2".equals(orders.get(position).getRefundStatus())||"5".equals(orders.get(position).getRefundStatus()))//已完全退款
            {
                holder.tvBtn1.setText("退单详情");
                holder.tvBtn1.setOnClickListener(new ItemClickListener(null,position,5));
                holder.tvBtn2.setText("再来一单");
                holder.tvBtn2.setOnClickListener(new ItemClickListener(null,position,4));
            }
            else if ("3".equals(orders.get(position).getRefundStatus())||"4".equals(orders.get(position).getRefundStatus()))//驳回
            {
                holder.tvBtn1.setText("退单详情");
                holder.tvBtn1.setOnClickListener(new ItemClickListener(null,position,5));
                holder.tvBtn2.setText("再来一单");
                holder.tvBtn2.setOnClickListener(new ItemClickListener(null,position,4));
                holder.tvBtn3.setVisibility(View.VISIBLE);
                holder.tvBtn3.setText("申请退单");
                holder.tvBtn3.setOnClickListener(new ItemClickListener(null,position,6));
            }
            else//无退单状态
            {
                holder.tvBtn1.setText("再来一单");
                holder.tvBtn1.setOnClickListener(new ItemClickListener(null,position,4));
                holder.tvBtn2.setText("申请退单");
                holder.tvBtn2.setOnClickListener(new ItemClickListener(null,position,6));
            }
        }
        else if ("4".equals(orders.get(position).getOrderStatus()))//待取货
        {
            // The strip is shown first and then hidden again in the pickup branch, so it stays
            // visible only for type "1".
            holder.llRiderStatus.setVisibility(View.VISIBLE);
            if ("1".equals(orders.get(position).getType()))//配送
            {
                holder.tvStatus.setText("骑手正在赶往商家");
                // This prefix is 13 characters long, so the color span below starts at index 13 to
                // cover only the appended distance.
                SpannableString string = new SpannableString("骑手正在赶往商家，距离商家"+orders.get(position).getRiderDistance());
                string.setSpan(new ForegroundColorSpan(Color.parseColor("#2C8EFF")), 13, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tvRiderStatus.setText(string);
                holder.ivRiderStatus.setImageResource(R.drawable.icon_delivery);
            }
            else//自提
            {
                // For any type other than "1", including null, the status text becomes in-store
                // pickup and no rider line is shown.
                holder.tvStatus.setText("到店自取");
                holder.llRiderStatus.setVisibility(View.GONE);
            }
            // Both type branches share this color, so it is set once after them.
            FunctionPublic.setTextColor(holder.tvStatus,"FD8F33");
            holder.llMore.setVisibility(View.GONE);
            holder.tvBtn1.setVisibility(View.VISIBLE);
            holder.tvBtn2.setVisibility(View.VISIBLE);
            holder.tvBtn3.setVisibility(View.GONE);
            if ("1".equals(orders.get(position).getRefundStatus()))//退款中
            {
                holder.tvBtn1.setText("退单进度");
                holder.tvBtn1.setOnClickListener(new ItemClickListener(null,position,5));
                holder.tvBtn2.setText("再来一单");
                holder.tvBtn2.setOnClickListener(new ItemClickListener(null,position,4));
            }
            else if ("2".equals(orders.get(position).getRefundStatus())||"5".equals(orders.get(position).getRefundStatus()))//已完全退款
            {
                holder.tvBtn1.setText("退单详情");
                holder.tvBtn1.setOnClickListener(new ItemClickListener(null,position,5));
                holder.tvBtn2.setText("再来一单");
                holder.tvBtn2.setOnClickListener(new ItemClickListener(null,position,4));
            }
            else if ("3".equals(orders.get(position).getRefundStatus())||"4".equals(orders.get(position).getRefundStatus()))//驳回
            {
                holder.tvBtn1.setText("退单详情");
                holder.tvBtn1.setOnClickListener(new ItemClickListener(null,position,5));
                holder.tvBtn2.setText("再来一单");
                holder.tvBtn2.setOnClickListener(new ItemClickListener(null,position,4));
                holder.tvBtn3.setVisibility(View.VISIBLE);
                holder.tvBtn3.setText("申请退单");
                holder.tvBtn3.setOnClickListener(new ItemClickListener(null,position,6));
            }
            else//无退单状态
            {
                holder.tvBtn1.setText("再来一单");
                holder.tvBtn1.setOnClickListener(new ItemClickListener(null,position,4));
                holder.tvBtn2.setText("申请退单");
                holder.tvBtn2.setOnClickListener(new ItemClickListener(null,position,6));
            }
        }
        else if ("5".equals(orders.get(position).getOrderStatus()))//已完成
        {
            // Completed orders never show the rider strip; what follows depends on whether the
            // order still awaits a review (isComm "0") or not.
            holder.llRiderStatus.setVisibility(View.GONE);
            if ("0".equals(orders.get(position).getIsComm()))//待评价
            {
                holder.tvStatus.setText("待评价");
                FunctionPublic.setTextColor(holder.tvStatus,"2BBA43");
                holder.llMore.setVisibility(View.GONE);
                holder.tvBtn1.setVisibility(View.VISIBLE);
                holder.tvBtn2.setVisibility(View.VISIBLE);
                // All three buttons are visible for completed orders, so every sub-branch below
                // must give button 3 a label and listener or it would show a recycled row's old
                // ones.
                holder.tvBtn3.setVisibility(View.VISIBLE);
                if ("1".equals(orders.get(position).getRefundStatus()))//退款中
                {
                    holder.tvBtn1.setText("退单进度");
                    holder.tvBtn1.setOnClickListener(new ItemClickListener(null,position,5));
                    holder.tvBtn2.setText("评价");
                    // Action 1 opens the review flow; in the finished-review branch below it is
                    // replaced by action 2 to view the review.
                    holder.tvBtn2.setOnClickListener(new ItemClickListener(null,position,1));
                    holder.tvBtn3.setText("再来一单");
                    holder.tvBtn3.setOnClickListener(new ItemClickListener(null,position,4));
                    holder.llMore.setVisibility(View.VISIBLE);
                }
                else if ("2".equals(orders.get(position).getRefundStatus())||"5".equals(orders.get(position).getRefundStatus()))//已完全退款
                {
                    holder.tvBtn1.setText("退单详情");
                    holder.tvBtn1.setOnClickListener(new ItemClickListener(null,position,5));
                    holder.tvBtn2.setText("评价");
                    holder.tvBtn2.setOnClickListener(new ItemClickListener(null,position,1));
                    holder.tvBtn3.setText("再来一单");
                    holder.tvBtn3.setOnClickListener(new ItemClickListener(null,position,4));
                    holder.llMore.setVisibility(View.VISIBLE);
                }
                else if ("3".equals(orders.get(position).getRefundStatus())||"4".equals(orders.get(position).getRefundStatus()))//驳回
                {
                    holder.tvBtn1.setText("退单详情");
                    holder.tvBtn1.setOnClickListener(new ItemClickListener(null,position,5));
                    holder.tvBtn2.setText("评价");
                    holder.tvBtn2.setOnClickListener(new ItemClickListener(null,position,1));

                    // Button 3 offers apply-refund when canRefund is "1" and reorder otherwise;
                    // either way the "more" container is shown.
                    if ("1".equals(orders.get(position).getCanRefund()))//可以申请退款
                    {
                        holder.tvBtn3.setText("申请退单");
                        holder.tvBtn3.setOnClickListener(new ItemClickListener(null,position,6));
                        holder.llMore.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        holder.tvBtn3.setText("再来一单");
                        holder.tvBtn3.setOnClickListener(new ItemClickListener(null,position,4));
                        holder.llMore.setVisibility(View.VISIBLE);
                    }
                }
                else//无退单状态
                {
                    // Example: status "5", isComm "0", no refund, canRefund "1" gives button 1
                    // review (1), button 2 reorder (4), button 3 apply-refund (6) and a visible
                    // "more" container.
                    holder.tvBtn1.setText("评价");
                    holder.tvBtn1.setOnClickListener(new ItemClickListener(null,position,1));

                    if ("1".equals(orders.get(position).getCanRefund()))//可以申请退款
                    {
                        holder.tvBtn2.setText("再来一单");
                        holder.tvBtn2.setOnClickListener(new ItemClickListener(null,position,4));
                        holder.tvBtn3.setText("申请退单");
                        holder.tvBtn3.setOnClickListener(new ItemClickListener(null,position,6));
                        holder.llMore.setVisibility(View.VISIBLE);
                    }
                    else//不能申请退款
                    {
                        // When no refund is possible, button 2 becomes delete order (action 3) and
                        // the "more" container stays hidden, as set at the start of this branch.
                        holder.tvBtn2.setText("删除订单");
                        holder.tvBtn2.setOnClickListener(new ItemClickListener(null,position,3));
                        holder.tvBtn3.setText("再来一单");
                        holder.tvBtn3.setOnClickListener(new ItemClickListener(null,position,4));
                    }
                }
            }
            else
            {
                // Any isComm value other than "0", including null, is shown as completed with the
                // review already written.
                holder.tvStatus.setText("已完成");
                FunctionPublic.setTextColor(holder.tvStatus,"999999");
                holder.llMore.setVisibility(View.GONE);
                holder.tvBtn1.setVisibility(View.VISIBLE);
                holder.tvBtn2.setVisibility(View.VISIBLE);
                holder.tvBtn3.setVisibility(View.VISIBLE);
                if ("1".equals(orders.get(position).getRefundStatus()))//退款中
                {
                    holder.tvBtn1.setText("退单进度");
                    holder.tvBtn1.setOnClickListener(new ItemClickListener(null,position,5));
                    holder.tvBtn2.setText("查看评价");
                    holder.tvBtn2.setOnClickListener(new ItemClickListener(null,position,2));
                    holder.tvBtn3.setText("再来一单");
                    holder.tvBtn3.setOnClickListener(new ItemClickListener(null,position,4));
                    holder.llMore.setVisibility(View.VISIBLE);
                }
                else if ("2".equals(orders.get(position).getRefundStatus())||"5".equals(orders.get(position).getRefundStatus()))//已完全退款
                {
                    holder.tvBtn1.setText("退单详情");
                    holder.tvBtn1.setOnClickListener(new ItemClickListener(null,position,5));
                    holder.tvBtn2.setText("查看评价");
                    holder.tvBtn2.setOnClickListener(new ItemClickListener(null,position,2));
                    holder.tvBtn3.setText("再来一单");
                    holder.tvBtn3.setOnClickListener(new ItemClickListener(null,position,4));
                    holder.llMore.setVisibility(View.VISIBLE);
                }
                else if ("3".equals(orders.get(position).getRefundStatus())||"4".equals(orders.get(position).getRefundStatus()))//驳回
                {
                    holder.tvBtn1.setText("退单详情");
                    holder.tvBtn1.setOnClickListener(new ItemClickListener(null,position,5));
                    holder.tvBtn2.setText("查看评价");
                    holder.tvBtn2.setOnClickListener(new ItemClickListener(null,position,2));

                    // Only button 3 depends on canRefund here; the "more" container is shown after
                    // the if/else for both outcomes.
                    if ("1".equals(orders.get(position).getCanRefund()))//可以申请退款
                    {
                        holder.tvBtn3.setText("申请退单");
                        holder.tvBtn3.setOnClickListener(new ItemClickListener(null,position,6));
                    }
                    else
                    {
                        holder.tvBtn3.setText("再来一单");
                        holder.tvBtn3.setOnClickListener(new ItemClickListener(null,position,4));
                    }
                    holder.llMore.setVisibility(View.VISIBLE);
                }
                else//无退单状态
                {
                    // Mirrors the awaiting-review layout, with view-review (action 2) in place of
                    // review (action 1) on button 1.
                    holder.tvBtn1.setText("查看评价");
                    holder.tvBtn1.setOnClickListener(new ItemClickListener(null,position,2));

                    if ("1".equals(orders.get(position).getCanRefund()))//可以申请退款
                    {
                        holder.tvBtn2.setText("再来一单");
                        holder.tvBtn2.setOnClickListener(new ItemClickListener(null,position,4));
                        holder.tvBtn3.setText("申请退单");
                        holder.tvBtn3.setOnClickListener(new ItemClickListener(null,position,6));
                        holder.llMore.setVisibility(View.VISIBLE);
                    }
                    else//不能申请退款
                    {
                        holder.tvBtn2.setText("删除订单");
                        holder.tvBtn2.setOnClickListener(new ItemClickListener(null,position,3));
                        holder.tvBtn3.setText("再来一单");
                        holder.tvBtn3.setOnClickListener(new ItemClickListener(null,position,4));
                    }
                }
            }
        }
        else if ("6".equals(orders.get(position).getOrderStatus()))//已取消
        {
            // Cancelled orders never show the rider strip and never offer apply-refund; every
            // sub-branch offers delete order.
            holder.llRiderStatus.setVisibility(View.GONE);
            holder.tvStatus.setText("已取消");
            FunctionPublic.setTextColor(holder.tvStatus,"999999");
            holder.llMore.setVisibility(View.GONE);
            holder.tvBtn1.setVisibility(View.VISIBLE);
            holder.tvBtn2.setVisibility(View.VISIBLE);
            // Button 3 starts hidden, and every refund sub-branch except the no-refund one turns
            // it back on for reorder.
            holder.tvBtn3.setVisibility(View.GONE);
            if ("1".equals(orders.get(position).getRefundStatus()))//退款中
            {
                holder.tvBtn1.setText("退单进度");
                holder.tvBtn1.setOnClickListener(new ItemClickListener(null,position,5));
                holder.tvBtn2.setText("删除订单");
                holder.tvBtn2.setOnClickListener(new ItemClickListener(null,position,3));
                holder.tvBtn3.setVisibility(View.VISIBLE);
                holder.tvBtn3.setText("再来一单");
                holder.tvBtn3.setOnClickListener(new ItemClickListener(null,position,4));
            }
            else if ("2".equals(orders.get(position).getRefundStatus())||"5".equals(orders.get(position).getRefundStatus()))//已完全退款
            {
                holder.tvBtn1.setText("退单详情");
                holder.tvBtn1.setOnClickListener(new ItemClickListener(null,position,5));
                holder.tvBtn2.setText("删除订单");
                holder.tvBtn2.setOnClickListener(new ItemClickListener(null,position,3));
                holder.tvBtn3.setVisibility(View.VISIBLE);
                holder.tvBtn3.setText("再来一单");
                holder.tvBtn3.setOnClickListener(new ItemClickListener(null,position,4));
            }
            else if ("3".equals(orders.get(position).getRefundStatus())||"4".equals(orders.get(position).getRefundStatus()))//驳回
            {
                holder.tvBtn1.setText("退单详情");
                holder.tvBtn1.setOnClickListener(new ItemClickListener(null,position,5));
                holder.tvBtn2.setText("删除订单");
                holder.tvBtn2.setOnClickListener(new ItemClickListener(null,position,3));
                holder.tvBtn3.setVisibility(View.VISIBLE);
                holder.tvBtn3.setText("再来一单");
                holder.tvBtn3.setOnClickListener(new ItemClickListener(null,position,4));
            }
            else//无退单状态
            {
                // With no refund activity, a cancelled order shows only two buttons: reorder and
                // delete.
                holder.tvBtn1.setText("再来一单");
                holder.tvBtn1.setOnClickListener(new ItemClickListener(null,position,4));
                holder.tvBtn2.setText("删除订单");
                holder.tvBtn2.setOnClickListener(new ItemClickListener(null,position,3));
            }
        }
        else if ("7".equals(orders.get(position).getOrderStatus()))//骑手到店取货
        {
            // Status "7" always shows the rider strip with the delivery icon and does not look at
            // the type or self-delivery flags.
            holder.tvStatus.setText("骑手正在店内取货");
            holder.ivRiderStatus.setImageResource(R.drawable.icon_delivery);

            holder.llRiderStatus.setVisibility(View.VISIBLE);

            // Same 9-character prefix length as the in-delivery text, so the span again starts at
            // index 9 and colors only the distance.
            SpannableString string = new SpannableString("骑手已到店，距离您"+orders.get(position).getRiderDistance());
            string.setSpan(new ForegroundColorSpan(Color.parseColor("#2C8EFF")), 9, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tvRiderStatus.setText(string);

            FunctionPublic.setTextColor(holder.tvStatus,"FD8F33");
            holder.llMore.setVisibility(View.GONE);
            holder.tvBtn1.setVisibility(View.VISIBLE);
            holder.tvBtn2.setVisibility(View.VISIBLE);
            holder.tvBtn3.setVisibility(View.GONE);
            if ("1".equals(orders.get(position).getRefundStatus()))//退款中
            {
                holder.tvBtn1.setText("退单进度");
                holder.tvBtn1.setOnClickListener(new ItemClickListener(null,position,5));
                holder.tvBtn2.setText("再来一单");
                holder.tvBtn2.setOnClickListener(new ItemClickListener(null,position,4));
            }
            else if ("2".equals(orders.get(position).getRefundStatus())||"5".equals(orders.get(position).getRefundStatus()))//已完全退款
            {
                holder.tvBtn1.setText("退单详情");
                holder.tvBtn1.setOnClickListener(new ItemClickListener(null,position,5));
                holder.tvBtn2.setText("再来一单");
                holder.tvBtn2.setOnClickListener(new ItemClickListener(null,position,4));
            }
            else if ("3".equals(orders.get(position).getRefundStatus())||"4".equals(orders.get(position).getRefundStatus()))//驳回
            {
                holder.tvBtn1.setText("退单详情");
                holder.tvBtn1.setOnClickListener(new ItemClickListener(null,position,5));
                holder.tvBtn2.setText("再来一单");
                holder.tvBtn2.setOnClickListener(new ItemClickListener(null,position,4));
                holder.tvBtn3.setVisibility(View.VISIBLE);
                holder.tvBtn3.setText("申请退单");
                holder.tvBtn3.setOnClickListener(new ItemClickListener(null,position,6));
            }
            else//无退单状态
            {
                holder.tvBtn1.setText("再来一单");
                holder.tvBtn1.setOnClickListener(new ItemClickListener(null,position,4));
                holder.tvBtn2.setText("申请退单");
                holder.tvBtn2.setOnClickListener(new ItemClickListener(null,position,6));
            }
        }

        // The refund badge is set after the status branches and depends only on the refund status,
        // so it shows for every order status, including one that matched no branch above.
        if ("1".equals(orders.get(position).getRefundStatus()))//退款中
        {
            holder.tvRefundStatus.setText("退单中");
            holder.tvRefundStatus.setVisibility(View.VISIBLE);
        }
        else if ("2".equals(orders.get(position).getRefundStatus())||"5".equals(orders.get(position).getRefundStatus()))//已完全退款
        {
            holder.tvRefundStatus.setText("已退单");
            holder.tvRefundStatus.setVisibility(View.VISIBLE);
            // A refundType of "1" swaps the fully-refunded text for the partly-refunded one; this
            // check only runs for refund statuses "2" and "5".
            if ("1".equals(orders.get(position).getRefundType())){
                holder.tvRefundStatus.setText("已部分退单");
            }
        }
        else if ("3".equals(orders.get(position).getRefundStatus())||"4".equals(orders.get(position).getRefundStatus()))//驳回
        {
            holder.tvRefundStatus.setText("已驳回");
            holder.tvRefundStatus.setVisibility(View.VISIBLE);
        }
        else//无退单状态
        {
            // Hiding the badge is needed for recycled rows that last showed an order with refund
            // activity.
            holder.tvRefundStatus.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Returns true when the button is shown as apply-refund and false when it is hidden; the
     * outcome depends only on the order's canRefund field being exactly "1".
     */
    private boolean showApplyRefundButton(TextView refundButton, int position)
    {
        // A null or any other canRefund value takes the hiding branch, since the literal is
        // compared first.
        if ("1".equals(orders.get(position).getCanRefund()))//可以申请退款
        {
            refundButton.setVisibility(View.VISIBLE);
            refundButton.setText("申请退单");
            refundButton.setOnClickListener(new ItemClickListener(null,position,6));
            return true;
        }
        else//不能申请退款
        {
            refundButton.setVisibility(View.GONE);
            return false;
        }
    }

    /**
     * 按钮点击事件。
     */
    class ItemClickListener implements View.OnClickListener
    {
        /**
         * Only used by action 7; every other action is built with null here.
         */
        private ImageView detailView;
        /**
         * The adapter position captured at bind time, passed unchanged to the outer listener.
         */
        private int position;
        /**
         * The code the switch in onClick dispatches on; getView only ever passes values 1 to 8.
         */
        private int actionType = 0;

        public ItemClickListener(ImageView detailView, int position,int actionType)
        {
            this.detailView = detailView;
            this.position = position;
            this.actionType = actionType;
        }

        @Override
        public void onClick(View v)
        {
            // Codes 1–6 and 8 each call one method of the outer listener; there is no default
            // case, so a code outside 1 to 8 makes the click do nothing.
            switch (actionType)
            {
                case 1:
                    orderBtnClickListener.onCommClick(position);//评价
                    break;
                case 2:
                    orderBtnClickListener.onCheckCommClick(position);//查看评价
                    break;
                case 3:
                    orderBtnClickListener.onDelClick(position);//删除订单
                    break;
                case 4:
                    orderBtnClickListener.onOnemoreClick(position);//再来一单
                    break;
                case 5:
                    orderBtnClickListener.onRefundDetailClick(position);//退单进度、退单详情
                    break;
                case 6:
                    orderBtnClickListener.onApplyRefund(position);//申请退单
                    break;
                case 7:
                    // Flips the delete icon between GONE and VISIBLE; a row's icon is set back to
                    // GONE on each rebind, so the toggle does not outlast recycling.
                    if(detailView.getVisibility() == View.GONE)
                    {
                        detailView.setVisibility(View.VISIBLE);//显示
                        // Written to the adapter-wide field, so it reflects the row toggled last,
                        // not any particular row.
                        detailCollapsed = false;
                    }
                    else
                    {
                        detailView.setVisibility(View.GONE);//收起详情
                        detailCollapsed = true;
                    }
                    break;
                case 8:
                    // Fired by tapping the shop name, bound at every getView call.
                    orderBtnClickListener.onShopClick(position);
                    break;
            }
        }
    }


    /**
     * Each callback gets the adapter position of the row, which the implementer can pass to
     * getItem to reach the order.
     */
    public interface OrderBtnClickListener
    {
        void onDelClick(int position);//删除订单
        void onCommClick(int position);//评价
        void onCheckCommClick(int position);//查看评价
        void onOnemoreClick(int position);//再来一单
        void onRefundDetailClick(int position);//退单进度、退单详情
        /**
         * Fired by action 6, which every apply-refund button uses, whether set directly or through
         * showApplyRefundButton.
         */
        void onApplyRefund(int position);
        /**
         * Fired by action 8, whose only source is the shop name.
         */
        void onShopClick(int position);
    }


    /**
     * Caches the row's child views so recycled rows skip findViewById; one instance lives in each
     * row's tag from its first inflation.
     */
    static class ViewHolder
    {
        TextView tvShopName;//商家名称
        TextView tvPriceAndCount;//总价格和商品数量
        /**
         * Its text and color are written by each order-status branch.
         */
        TextView tvStatus;
        /**
         * The three action buttons are assigned labels, listeners and visibility per order in
         * getView; only the first one has its background recolored at inflation.
         */
        TextView tvBtn1;
        TextView tvBtn2;
        TextView tvBtn3;
        TextView tvMore;//更多
        /**
         * Looked up at inflation; getView does not change it on bind.
         */
        TextView tvDot;
        TextView tvRefundStatus;//退单状态

        TextView tvRiderStatus;//骑手配送状态
        ImageView ivRiderStatus;//骑手图标

        /**
         * Hidden on each bind and shown by tapping the "more" text through action 7; tapping it
         * forwards action 3.
         */
        ImageView ivDelete;//删除
        /**
         * Looked up at inflation; getView reads the shop name from the TextView rather than this
         * container.
         */
        LinearLayout llShop;//商家布局容器
        /**
         * Hidden at the start of each bind and shown only by some completed-order branches.
         */
        LinearLayout llMore;//更多布局容器
        LinearLayout llRiderStatus;//骑手配送状态容器

        /**
         * Cleared and refilled with one product sub-row per product on every bind.
         */
        LinearLayout llDynamicRoot;//动态布局
    }
}
