/*
 * Shows the signed-in member's orders as a paged, pull-to-refresh list, with a row of status tabs,
 * and runs the per-order actions: open details, delete, confirm receipt, view logistics, comment,
 * refund and pay. Every network reply, and every payment thread's result, arrives on the single
 * ResultHandler as a Message whose what code picks the branch: 1 list, 2 delete, 4 receipt, 5
 * Alipay signature, 6 server pay check, 7 Alipay result, 8 Alipay check, 9 WeChat signature.
 * Paging state lives in pageNo, orderList and the canRequest flag, which loadOrders and showOrders
 * share. Card payment runs as a chain of calls, with each step queuing the next through the
 * handler, while WeChat payment ends in a broadcast that payResultReceiver handles.
 */
package cn.cyrenia.vertify.activity.buy;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyrenia.ckj10888946.HQCHApplication;
import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.ckj10888946.YYGYContants;
import cn.cyrenia.mcd.util.ButtonColorFilter;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.vo.buy.BuyOrderVo;
import cn.cyrenia.mcd.vo.buy.BuySignVo;
import cn.cyrenia.mcd.vo.buy.BuyWeiXinSignVo;
import cn.cyrenia.mcd.vo.buy.JsonParserBuy;
import cn.cyrenia.mcd.vo.buy.PayResult;
import cn.cyrenia.mcd.weibo.WeiXinShareUtil;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.PullDownListView;
import cn.cyrenia.vertify.activity.buy.adapter.BuyOrderManagerAdapter;
import cn.cyrenia.vertify.network.request.HttpPostRequestPool;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import com.alipay.sdk.app.PayTask;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的订单页面
 */
public class BuyMyOrderList extends BuyBaseAct implements View.OnClickListener
{
    /**
     * Passed to WebServicePool as the method name for the confirm-receipt call, in the same slot
     * that loadOrders fills with METHOD_ORDERLIST.
     */
    private final String receiptAction = "receipt";
    private LinearLayout dynLayout, emptyLayout; // emptyLayout为无数据时显示的空界面
    private Button backButton; // 退出按钮
    /**
     * Static and rewritten by initViews for each screen opened, so it holds whichever list method
     * the latest instance picked: the virtual or the normal order list.
     */
    public static String METHOD_ORDERLIST = "orderList_sd_activity"; // 订单页面列表接口
    public static final String METHOD_DEL = "cancelOrder_sd"; // 删除订单

    /**
     * The one list the adapter is built on; showOrders clears and appends to it in place, and
     * every click callback indexes into it, so it must stay the same instance.
     */
    private ArrayList<BuyOrderVo> orderList = new ArrayList<BuyOrderVo>();//订单列表
    private BuyOrderManagerAdapter adapter;
    private PullDownListView listView;

    private Context context = BuyMyOrderList.this;
    /**
     * Next page to request. It starts at 1 and is reset to 1 on refresh or tab change, and
     * showOrders raises it only after a non-empty page has been appended.
     */
    private int pageNo = 1; // 当前请求的页码
    private boolean initialized = true;
    private Dialog loadingDialog; // 加载等待框
    private String orderStatus;// 订单状态
    /**
     * Paired by index with allStatusValues: tab i shows allStatusTitles[i] and sends
     * allStatusValues[i] as status, so tab 0 sends "-2" and tab 1 sends "4".
     */
    private String[] allStatusTitles = new String[]{"全部", "待付款", "待成团", "待发货", "待收货", "待评价", "退款"};// 普通订单全部状态标签
    private String[] allStatusValues = new String[]{"-2", "4", "8", "1", "3", "7", "5"};// 普通订单全部状态value
    /**
     * Same index pairing as the normal arrays, but with six entries: tab 0 sends "0" and tab 5
     * sends "5".
     */
    private String[] virtualStatusTitles = new String[]{"全部", "未使用", "待成团", "已使用", "已过期", "退款"};// 核销券订单全部状态标签
    private String[] virtualStatusValues = new String[]{"0", "2", "8", "3", "4", "5"};// 核销券订单全部状态value
    /**
     * initViews points these at one of the two title/value pairs according to isVirtual, before
     * initTopTabs reads them.
     */
    private String[] tabTitles;
    private String[] tabValues;
    /**
     * Filled in tab order by initTopTabs, so each tab view's tag is its index into both this list
     * and tabLineViews.
     */
    private ArrayList<TextView> tabTextViews = new ArrayList<TextView>();//tab文字TextView集合
    private ArrayList<View> tabLineViews = new ArrayList<View>();//tabbar短线
    private LinearLayout.LayoutParams itemLayoutParams;

    private boolean canRequest = true;//判断是否可以请求接口
    /**
     * Only the exact string "1" selects the virtual-order method and tabs; a missing extra (null)
     * falls to the normal set.
     */
    private String isVirtual;//是否是核销券订单

    // 请求结果回调
    private ResultHandler resultHandler;
    /**
     * Full-screen loading and error view used for the first load; loadingDialog covers later
     * requests.
     */
    private LoadDataProgress loadProgress;

    /**
     * Shared by delete, receipt, pay-signature and pay-check requests; each click handler sets it
     * just before its request, so the latest choice is what gets sent.
     */
    private String selectedOrderId;//选中的订单id

    //支付popWindow
    private LinearLayout rootLayout;
    private PopupWindow payPopup;
    /**
     * Stays 0 until a method is tapped in the popup; with 0, the confirm button shows a toast and
     * leaves the popup open.
     */
    private int payType;//1:支付宝支付   2：微信支付
    private ImageView alipayCheckIcon, wechatCheckIcon;

    /**
     * Builds the dialog, the handler and the WeChat pay receiver before initViews, because
     * initViews already starts the first list request that posts to resultHandler.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.buy_ordermanager);

        // 初始化等待框
        loadingDialog = HQCHApplication.createLoadingDialog(BuyMyOrderList.this, R.string.loaddata);
        loadProgress = (LoadDataProgress)findViewById(R.id.wid_loaddata);
        // Made on the main thread, so its Looper is the UI one and handleMessage can touch views
        // even when the pay threads post to it.
        resultHandler = new ResultHandler();

        // 监听svr微信支付状态
        IntentFilter filter = new IntentFilter("cn.cyrenia.weixinpayresult");
        // Registered here and unregistered in onDestroy; the pair must stay matched, since
        // unregistering a receiver that was never registered throws.
        registerReceiver(payResultReceiver, filter);

        // May be null if the caller passed no status; it is sent as-is until a tab is tapped.
        orderStatus = getIntent().getStringExtra("status");//获取从上一界面传过来的status
        isVirtual = getIntent().getStringExtra("isVirtual");

        initViews();
    }

    //初始化控件
    private void initViews()
    {

        // Wires the list's pull-down and load-more hooks, the item click that opens a detail page,
        // and the tab bar, then sends the page-1 request.
        RelativeLayout layout = (RelativeLayout)findViewById(R.id.buy_rel_topmenubg);
        FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, layout);

        emptyLayout = (LinearLayout)findViewById(R.id.buy_ll_null);
        emptyLayout.setVisibility(View.GONE);

        dynLayout = (LinearLayout)findViewById(R.id.buy_ordermanager_ll_dyn);
        backButton = (Button)findViewById(R.id.buy_ordermanager_btn_back);
        listView = (PullDownListView)findViewById(R.id.buy_ordermanager_listview);
        listView.setDividerHeight(0);

        ButtonColorFilter.setButtonFocusChanged(backButton);
        backButton.setOnClickListener(this); // 退出按钮监听接口

        rootLayout = (LinearLayout)findViewById(R.id.buy_ordermanager_ll_root);

        listView.setonRefreshListener(new PullDownListView.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // A pull-down restarts from page 1; showOrders then clears the old rows before
                // adding the new ones.
                reloadFirstPage();
            }
        }, true);

        listView.setonFootRefreshListener(new PullDownListView.OnFootRefreshListener()
        {

            @Override
            public void onFootRefresh()
            {
                // Uses the field pageNo, which showOrders has already raised past the last loaded
                // page; e.g. after page 1 with rows, this asks for page 2.
                loadOrders(pageNo, 1);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int orderPosition, long arg3)
            {
                // The click position is one more than the orderList index, so position 1 maps to
                // orderList.get(0); the order's own isVirtual, not the screen's, picks the detail
                // page.
                if ("1".equals(orderList.get(orderPosition - 1).getIsVirtual()))
                {
                    //核销券订单列表
                    Intent intent = new Intent(context, BuyVirtualOrderDetail.class);
                    intent.putExtra("orderId", orderList.get(orderPosition - 1).getId());
                    // Appending "" sends the refund status as a String extra, turning a null into
                    // "null".
                    intent.putExtra("refundStatus", orderList.get(orderPosition - 1).getRefundStatus() + "");
                    // Both detail pages use request code 1; onActivityResult ignores the code and
                    // refreshes when the result code is 1.
                    startActivityForResult(intent, 1);
                }
                else
                {
                    //普通订单列表
                    Intent intent = new Intent(context, BuyOrderDetail.class);
                    intent.putExtra("id", orderList.get(orderPosition - 1).getId());
                    intent.putExtra("orderstatus", orderList.get(orderPosition - 1).getStatus());
                    startActivityForResult(intent, 1);
                }
            }
        });

        //核销券订单，tab标签不同，且调用核销订单接口
        if ("1".equals(isVirtual))
        {
            // Sets the static method name before loadOrders runs below, since loadOrders reads it
            // on every request.
            METHOD_ORDERLIST = "orderList_sd_virtual";

            tabTitles = virtualStatusTitles;
            tabValues = virtualStatusValues;
        }
        else
        {
            METHOD_ORDERLIST = "orderList_sd_activity";
            tabTitles = allStatusTitles;
            tabValues = allStatusValues;
        }

        // The tabs must exist before the first load; loadOrders(1, 1) sends orderStatus as
        // received from the intent, while tab 0 is the one drawn as selected.
        initTopTabs();
        loadOrders(1, 1);
        // 重置Loading对话框
        loadProgress.show(R.string.loaddata, true, true, "255");
    }

    /**
     * Inflates one view per tab title, highlights the first, and gives each a click handler that
     * moves the highlight and reloads page 1 with that tab's status value.
     */
    private void initTopTabs()
    {
        for (int i = 0; i < tabTitles.length; i++)
        {
            // Inflated with a null parent, so its layout params come from itemLayoutParams set
            // further down.
            View view = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.order_top_item_layout, null);

            TextView tv = (TextView)view.findViewById(R.id.order_top_item_tv_title);
            View line = view.findViewById(R.id.order_top_item_line);
            tv.setText(tabTitles[i] + "");

            tabTextViews.add(tv);
            tabLineViews.add(line);

            line.setVisibility(View.GONE);

            // Every underline is hidden first, then only tab 0 gets a visible, colored underline
            // and colored text.
            if (i == 0)
            {
                line.setVisibility(View.VISIBLE);
                FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, line);
                FunctionPublic.setTextColor(tv, HQCHApplication.PERSIONCENTER_TOP_COLOR);
            }

            // The index stored as tag is how the shared click logic below finds this tab's text,
            // underline and status value.
            view.setTag(i);
            view.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    // Resets every tab to grey text with no underline before the tapped one is
                    // colored, so exactly one tab looks selected.
                    for (int i = 0; i < tabTextViews.size(); i++)
                    {
                        FunctionPublic.setTextColor(tabTextViews.get(i), "333333");
                        tabLineViews.get(i).setVisibility(View.GONE);
                    }
                    FunctionPublic.setTextColor(tabTextViews.get((Integer)v.getTag()), HQCHApplication.PERSIONCENTER_TOP_COLOR);
                    tabLineViews.get((Integer)v.getTag()).setVisibility(View.VISIBLE);
                    FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, tabLineViews.get((Integer)v.getTag()));

                    //选中标签对应的状态value
                    orderStatus = tabValues[(Integer)v.getTag()];

                    // pageNo is reset so showOrders clears the old tab's rows; if a list request
                    // is still pending, loadOrders drops this call and the dialog stays up until
                    // that reply comes back.
                    loadingDialog.show();
                    pageNo = 1;
                    loadOrders(1, 1);
                }
            });

            // Zero-based width with weight 1 is not used; each tab wraps its content but the equal
            // weight of 1.0 spreads the spare width evenly across all tabs.
            itemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
            view.setLayoutParams(itemLayoutParams);
            dynLayout.addView(view);
        }
    }

    /**
     * 重新加载首页列表
     */
    private void reloadFirstPage()
    {
        // Resetting pageNo here makes the next showOrders replace orderList rather than append to
        // it.
        pageNo = 1;
        loadOrders(pageNo, 1);
    }

    //查询订单
    private void loadOrders(int pageNo, int messageWhat)
    {
        // Sends one page request with the given what code; the page argument shadows the field,
        // and the reply comes back to resultHandler as case 1.
        if (!canRequest)
        {
            return;
        }
        // Only one list request may run at a time. The flag is set here and turned back on at the
        // end of showOrders or when the first load fails, so any loadOrders call made while a
        // request is pending is dropped, not queued.
        canRequest = false;
        // currPage goes as an int and pageSize as the string "10"; status is orderStatus as last
        // set by the intent or a tab.
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("appId", HQCHApplication.CLIENT_FLAG);
        paramsMap.put("memberId", getInfo().getUserId()); // 设置会员ID
        paramsMap.put("currPage", pageNo);
        paramsMap.put("pageSize", "10");
        paramsMap.put("isNew", 1);
        paramsMap.put("status", orderStatus);
        // Serializes the map to JSON and calls METHOD_ORDERLIST, so the same request fetches
        // virtual or normal orders depending on what initViews chose.
        WebServicePool webServicePool = new WebServicePool(messageWhat, resultHandler, "json", map2Json(paramsMap), "http://ws.shop.example", YYGYContants.BUY_SUBURL_BUSINESS, METHOD_ORDERLIST);
        webServicePool.doRequest(webServicePool);
    }

    //取消订单
    private void cancelOrder(int messageWhat)
    {
        // Deletes selectedOrderId through a JSON POST; the reply reaches the handler under
        // messageWhat, which the dialogs pass as 2.
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("orderId", selectedOrderId);
        paramsMap.put("memberId", getInfo().getUserId()); // 设置会员ID
        paramsMap.put("appId", HQCHApplication.CLIENT_FLAG);

        HttpPostRequestPool pool = new HttpPostRequestPool(messageWhat, YYGYContants.BUY_DEL_ORDER, resultHandler, PublicUtil.map2Json(paramsMap));
        pool.doRequest(pool);
    }

    //确认收货
    private void confirmReceipt(int messageWhat)
    {
        // Confirms receipt for selectedOrderId; groupId is read from the first order in the list.
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("appId", HQCHApplication.CLIENT_FLAG);
        paramsMap.put("memberId", getInfo().getUserId()); // 设置会员ID
        paramsMap.put("groupId", orderList.get(0).getGroupId());
        paramsMap.put("id", selectedOrderId);

        // Same web-service path as the list call, only with receiptAction as the method; the reply
        // goes to case 4.
        WebServicePool webServicePool = new WebServicePool(messageWhat, resultHandler, "json", map2Json(paramsMap), "http://ws.shop.example", YYGYContants.BUY_SUBURL_BUSINESS, receiptAction);
        webServicePool.doRequest(webServicePool);
    }

    //显示数据
    private void showOrders(ArrayList<BuyOrderVo> pageOrders)
    {
        // Merges a parsed page into orderList, builds or refreshes the adapter, reattaches the
        // row-action listener and reopens requests; only the case 1 branch calls it.
        if (pageNo == 1)
        {
            orderList.clear();
        }

        // A null or empty page adds nothing and leaves pageNo alone, so the next load-more asks
        // for the same page again.
        if (pageOrders != null && pageOrders.size() > 0)
        {
            orderList.addAll(pageOrders);
            pageNo++;
        }

        // The adapter is created once around orderList; later pages only need notifyDataSetChanged
        // because the list instance is shared.
        if (adapter == null)
        {
            adapter = new BuyOrderManagerAdapter(context, orderList, isVirtual);
            listView.setAdapter(adapter);
        }
        else
        {
            adapter.notifyDataSetChanged();
        }

        // Row callbacks receive direct orderList indexes (no minus one, unlike the item click).
        // The listener is replaced on every page load.
        adapter.setBuyOrderListClickListenner(new BuyOrderManagerAdapter.buyOrderListClickListenner()
        {

            @Override
            public void onGrouoBuyDetailClick(int position)
            {
                //跳转到拼团页面
                Intent intent = new Intent(BuyMyOrderList.this, GroupBuyDetail.class);
                intent.putExtra("groupProductId", orderList.get(position).getGroupProductId());
                intent.putExtra("managerOrderId", orderList.get(position).getManagerOrderId());
                intent.putExtra("isOrder", "1");

                startActivity(intent);
            }

            // The order id is read only when the user confirms, at the position captured when the
            // row was tapped; the reply comes back as case 2.
            @Override
            public void onDelOrderClick(final int position)
            {
                // 删除订单
                createMsgDialog("温馨提示", "确认删除该订单?", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        loadingDialog.show();
                        selectedOrderId = orderList.get(position).getId();
                        cancelOrder(2);
                    }
                });
            }

            @Override
            public void onReceiveOrderClick(final int position)
            {
                // 收货
                createMsgDialog("温馨提示", "确认收货?", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        loadingDialog.show();
                        selectedOrderId = orderList.get(position).getId();
                        confirmReceipt(4);
                    }
                });
            }

            @Override
            public void onCheckLogisticsClick(int position)
            {
                // 物流信息
                if (orderList.get(position) == null || orderList.get(position).getLogId() == null)
                {
                    HQCHApplication.instance.initToast("暂无物流信息", Toast.LENGTH_SHORT);
                }
                else
                {
                    Intent intent = new Intent(BuyMyOrderList.this, BuyWebView.class);
                    intent.putExtra("title", "查物流");
                    intent.putExtra("urlStr", orderList.get(position).getLogisticUrl());
                    startActivity(intent);
                }
            }

            @Override
            public void onCommClick(int position)
            {
                // 评价
                Intent intent = new Intent(BuyMyOrderList.this, BuyProCommentList.class);
                startActivity(intent);
            }

            @Override
            public void onCheckCommClick(int position)
            {
                // 查看评价
                Intent intent = new Intent(BuyMyOrderList.this, BuyProCommentList.class);
                startActivity(intent);
            }

            @Override
            public void onPayClick(int position)
            {
                // 立即支付
                selectedOrderId = orderList.get(position).getId();
                showPayPopup(position);
            }

            @Override
            public void onVirtualDelClick(final int position)
            {
                //核销券删除
                createMsgDialog("温馨提示", "确认删除该订单?", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        loadingDialog.show();
                        selectedOrderId = orderList.get(position).getId();
                        cancelOrder(2);
                    }
                });
            }

            @Override
            public void onVirtualCommClick(int position)
            {
                //核销券评价
                Intent intent = new Intent(BuyMyOrderList.this, BuyProCommentList.class);
                startActivity(intent);
            }

            @Override
            public void onVirtualCheckCommClick(int position)
            {
                //核销券查看评价
                Intent intent = new Intent(BuyMyOrderList.this, BuyProCommentList.class);
                startActivity(intent);
            }

            // Passes the whole order object plus its id to the refund screen; the refund result
            // does not come back here, since startActivity is used.
            @Override
            public void onVirtualRefundClick(int position)
            {
                //退款申请
                Intent intent = new Intent(BuyMyOrderList.this, BuyRefundApplyAct.class);
                selectedOrderId = orderList.get(position).getId();
                intent.putExtra("groupId", orderList.get(0).getGroupId());
                intent.putExtra("orderVo", orderList.get(position));
                intent.putExtra("orderId", selectedOrderId);
                startActivity(intent);
            }
        });
        // Reopens loadOrders only once the page is merged and the adapter is updated, which
        // matches the rule set in loadOrders.
        canRequest = true;
    }

    //更新底部状态
    private void updateFootState()
    {
        // Tells the list footer whether more rows remain, using the count carried by the first
        // order and how many rows are loaded; an empty list also gets a toast and passes 0, 0.
        if (orderList.size() == 0)
        {
            HQCHApplication.instance.initToast("暂无内容", Toast.LENGTH_SHORT);
        }
        if (orderList != null && orderList.size() > 0)
        {
            listView.onFootNodata(orderList.get(0).getCount(), orderList.size());
        }
        else
        {
            listView.onFootNodata(0, 0);
        }
    }

    //更新空界面
    private void updateEmptyView()
    {
        // Toggles the empty placeholder to match orderList after each list reply.
        if (orderList.size() == 0)
        {
            emptyLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    //详情页返回结果为1时刷新列表
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {

        // Both detail pages are started with request code 1; a result code of 1 shows the header
        // refresh animation and reloads page 1.
        if (resultCode == 1)
        {
            listView.autoHeadRefresh();
            reloadFirstPage();
        }
    }

    @Override
    public void onClick(View v)
    {
        // Handles the back button and the pay popup's controls; the popup views get this activity
        // as their listener in showPayPopup.
        switch (v.getId())
        {
            case R.id.buy_ordermanager_btn_back: // 标题栏-返回按钮
                finish();
                break;
            case R.id.takeaway_commitorder_pop_iv_close:
            case R.id.takeaway_commitorder_pop_empty_view:
                //弹窗关闭
                payPopup.dismiss();
                break;
            case R.id.takeaway_commitorder_pop_ll_alipay:
                //支付宝
                payType = 1;
                alipayCheckIcon.setBackgroundResource(R.drawable.icon_click_green_circle);
                wechatCheckIcon.setBackgroundResource(R.drawable.icon_unclick_circle);
                break;
            case R.id.takeaway_commitorder_pop_ll_wechat:
                //微信
                payType = 2;
                wechatCheckIcon.setBackgroundResource(R.drawable.icon_click_green_circle);
                alipayCheckIcon.setBackgroundResource(R.drawable.icon_unclick_circle);
                break;
            case R.id.takeaway_commitorder_pop_tv_sure:
                //确定
                if (payType == 1)
                {
                    // The popup closes only once a method is chosen; Alipay starts with the check
                    // in case 8, WeChat goes straight to the signature request in case 9.
                    checkExistZFB(8);
                    payPopup.dismiss();
                }
                else if (payType == 2)
                {
                    requestWeixinSign(9);
                    payPopup.dismiss();
                }
                else
                {
                    // With no method chosen, only a toast is shown and the popup stays open.
                    initToast("请选择支付方式", Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    /**
     * Builds a new pay popup each time, shows only the methods the order allows, and routes its
     * clicks to onClick.
     */
    private void showPayPopup(int position)
    {
        View contentView = LayoutInflater.from(this).inflate(R.layout.takeaway_commitorder_poplayout, null);
        // Full-screen and focusable, so it takes touches; the empty area inside it is wired to
        // close it.
        payPopup = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);

        View emptyView = contentView.findViewById(R.id.takeaway_commitorder_pop_empty_view);
        ImageView closeIv = (ImageView)contentView.findViewById(R.id.takeaway_commitorder_pop_iv_close);
        wechatCheckIcon = (ImageView)contentView.findViewById(R.id.takeaway_commitorder_pop_iv_wechat);
        alipayCheckIcon = (ImageView)contentView.findViewById(R.id.takeaway_commitorder_pop_iv_alipay);
        ImageView toHomeCheckIcon = (ImageView)contentView.findViewById(R.id.takeaway_commitorder_pop_iv_tohome);

        LinearLayout wechatLayout = (LinearLayout)contentView.findViewById(R.id.takeaway_commitorder_pop_ll_wechat);
        LinearLayout alipayLayout = (LinearLayout)contentView.findViewById(R.id.takeaway_commitorder_pop_ll_alipay);
        LinearLayout toHomeLayout = (LinearLayout)contentView.findViewById(R.id.takeaway_commitorder_pop_ll_tohome);

        TextView sureTv = (TextView)contentView.findViewById(R.id.takeaway_commitorder_pop_tv_sure);
        sureTv.setVisibility(View.VISIBLE);

        // The pay type is turned into text before comparing, so "1" shows Alipay only, "2" shows
        // WeChat only, and anything else (including null as "null") shows both.
        String onlinePayTypeStr = orderList.get(position).getOnlinePayType() + "";
        if ("1".equals(onlinePayTypeStr))
        {
            //仅支付宝支付
            alipayLayout.setVisibility(View.VISIBLE);
            wechatLayout.setVisibility(View.GONE);
        }
        else if ("2".equals(onlinePayTypeStr))
        {
            //仅微信支付
            wechatLayout.setVisibility(View.VISIBLE);
            alipayLayout.setVisibility(View.GONE);
        }
        else
        {
            //全部显示
            wechatLayout.setVisibility(View.VISIBLE);
            alipayLayout.setVisibility(View.VISIBLE);
        }

        // The third option in this shared layout is always hidden on this screen.
        toHomeLayout.setVisibility(View.GONE);

        emptyView.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        closeIv.setOnClickListener(this);
        sureTv.setOnClickListener(this);

        // Anchored to the root layout at the bottom with no offset.
        payPopup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
    }

    //获取商品支付宝签名
    private void requestZfbSign(int messageWhat)
    {
        // Asks the server to sign selectedOrderId for Alipay; case 8 calls it with 5, so the reply
        // lands in case 5.
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("orderId", selectedOrderId);
        paramsMap.put("memberId", getInfo().getUserId()); // 设置会员ID
        paramsMap.put("appId", HQCHApplication.CLIENT_FLAG);

        HttpPostRequestPool pool = new HttpPostRequestPool(messageWhat, YYGYContants.BUY_GET_SIGN_ZHIFUBAO, resultHandler, PublicUtil.map2Json(paramsMap));
        pool.doRequest(pool);
    }

    //获取微信签名
    private void requestWeixinSign(int messageWhat)
    {
        // Asks for WeChat pay parameters for selectedOrderId; case 9 parses the reply into a
        // BuyWeiXinSignVo.
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("orderId", selectedOrderId);
        paramsMap.put("memberId", getInfo().getUserId()); // 设置会员ID
        paramsMap.put("appId", HQCHApplication.CLIENT_FLAG);

        HttpPostRequestPool pool = new HttpPostRequestPool(messageWhat, YYGYContants.BUY_GET_SIGN_WEIXIN, resultHandler, PublicUtil.map2Json(paramsMap));
        pool.doRequest(pool);
    }

    //去服务器端查询一下是否已支付
    private void queryOrderState(int messageWhat)
    {
        // Asks the server for the order's pay state after the Alipay SDK reports success; the
        // reply is handled in case 6.
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("orderId", selectedOrderId);
        paramsMap.put("memberId", getInfo().getUserId()); // 设置会员ID
        paramsMap.put("appId", HQCHApplication.CLIENT_FLAG);

        HttpPostRequestPool pool = new HttpPostRequestPool(messageWhat, YYGYContants.BUY_GET_SERVER_ORDERSTATE, resultHandler, PublicUtil.map2Json(paramsMap));
        pool.doRequest(pool);
    }

    //支付宝支付
    public void payZFB(final int messageWhat, String signStr, String sign)
    {
        //sign必须进行编码
        sign = sign.replace(" ", "+");
        // A space is first put back as '+', so URLEncoder turns it into %2B instead of '+'; e.g.
        // "ab c" becomes "ab+c" and then "ab%2Bc". If UTF-8 were unsupported the sign would stay
        // unencoded.
        try
        {
            sign = URLEncoder.encode(sign, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        // Builds the order string handed to PayTask: the server's signed string, then the encoded
        // sign and the sign type, each in double quotes.
        final String payInfo = signStr + "&sign=\"" + sign + "\"&sign_type=\"RSA\"";

        Runnable payRunnable = new Runnable()
        {

            @Override
            public void run()
            {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(BuyMyOrderList.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo, true);

                // The raw SDK result string travels in obj, not in the Bundle, so case 7 reads
                // msgReg.obj and its returnStr is null.
                Message msg = new Message();
                msg.what = messageWhat;
                msg.obj = result;
                resultHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    //检查是否有支付宝APP
    public void checkExistZFB(final int messageWhat)
    {
        // Runs on a worker thread and posts a Boolean under messageWhat; as written it sends true
        // after creating a PayTask, so case 8 goes on to request the signature.
        Runnable payRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(BuyMyOrderList.this);
                boolean exist = true;

                Message msg = new Message();
                msg.what = messageWhat;
                msg.obj = exist;
                resultHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Receives the WeChat pay outcome broadcast on "cn.cyrenia.weixinpayresult"; a msg extra of 0
     * counts as paid and reloads page 1, and any other value gives a retry toast.
     */
    private BroadcastReceiver payResultReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent != null)
            {
                // An intent without the "msg" extra reads as the default 0 and takes the success
                // branch.
                int msgFlag = intent.getIntExtra("msg", 0);
                if (msgFlag == 0)
                {
                    //支付成功
                    initToast("支付成功", Toast.LENGTH_SHORT);
                    reloadFirstPage();
                }
                else
                {
                    initToast("支付失败,请重试", Toast.LENGTH_SHORT);
                }
            }
        }
    };

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Called after super.onDestroy; it must stay so the receiver does not outlive the
        // activity.
        unregisterReceiver(payResultReceiver);
    }

    // 回调Handler
    class ResultHandler extends Handler
    {

        /**
         * Each branch is chosen by the what code its request was sent with; all run on the main
         * thread because the handler was created there.
         */
        @Override
        public void handleMessage(Message msgReg)
        {
            super.handleMessage(msgReg);

            Bundle bundle = msgReg.getData();
            // Network replies carry their text under "soresult"; for the pay-thread messages,
            // getData returns an empty Bundle, so returnStr is null there.
            String returnStr = bundle.getString("soresult");

            switch (msgReg.what)
            {
                case 1:
                    listView.onFootRefreshComplete();
                    listView.onHeadRefreshComplete();
                    loadingDialog.dismiss();
                    // The full error view with a retry hook appears only when no adapter exists
                    // yet, i.e. the very first load failed; later failures fall through to the
                    // parse branch.
                    if (adapter == null && (WebServiceRequest.NO_DATA.equals(returnStr) || WebServiceRequest.WEB_ERROR.equals(returnStr)))
                    {
                        // Reopens requests here because showOrders, which normally does it, is
                        // skipped on this path.
                        canRequest = true;
                        loadProgress.showError(R.string.loadfail, true, false, "255");
                        loadProgress.setInterfaceRef(new IReloadDataProgress()
                        {
                            @Override
                            public void reloadData()
                            {
                                loadProgress.show(R.string.loaddata, true, true, "255");
                                // Retry restarts at page 1 with the same what code, so the reply
                                // comes back through this branch again.
                                loadOrders(1, 1);
                            }
                        });
                    }
                    else
                    {
                        loadProgress.hidden();
                        // Gson's TypeToken keeps the generic element type so the JSON array parses
                        // into BuyOrderVo objects.
                        ArrayList<BuyOrderVo> pageOrders = JsonParserBuy.parseJson2List(returnStr, new TypeToken<ArrayList<BuyOrderVo>>()
                        {
                        }.getType());
                        showOrders(pageOrders);
                        updateFootState();
                        updateEmptyView();
                    }

                    break;
                case 2:
                    //取消订单
                    loadingDialog.dismiss();
                    // checkResult is given the failure and success texts; only a true result
                    // reloads page 1, so a deleted order leaves the list.
                    if (checkResult(returnStr, "删除订单失败,请重试", "删除成功"))
                    {
                        reloadFirstPage();
                    }
                    break;
                case 4:
                    //确认收货
                    loadingDialog.dismiss();
                    if (checkResult(returnStr, "确认收货失败", "确认收货成功"))
                    {
                        reloadFirstPage();
                    }
                    break;
                case 5:
                    //请求服务器拿支付宝签名
                    loadingDialog.show();
                    // The dialog stays up across signature parsing and the SDK call; a null sign
                    // or an unparsable reply dismisses it with a toast and stops the chain.
                    BuySignVo signVo = JsonParserBuy.parseJson2Vo(returnStr, BuySignVo.class);
                    if (signVo != null)
                    {
                        if (signVo.getSign() == null)
                        {
                            loadingDialog.dismiss();
                            initToast("支付失败，签名为空", Toast.LENGTH_SHORT);
                            return;
                        }
                        // Hands on to the SDK on a worker thread; its result comes back as case 7.
                        payZFB(7, signVo.getSignStr(), signVo.getSign());
                    }
                    else
                    {
                        initToast("支付失败，请重试", Toast.LENGTH_SHORT);
                        loadingDialog.dismiss();
                    }
                    break;
                case 6:
                    //去后台查询订单是否已支付
                    loadingDialog.dismiss();
                    if (checkResult(returnStr, "支付结果确认中", "支付成功"))
                    {
                        reloadFirstPage();
                    }
                    break;
                case 7:
                    //支付宝支付返回处理
                    loadingDialog.dismiss();
                    // Only status "9000" leads to the server check in case 6 below, which decides
                    // whether the list is reloaded; "8000" and other codes stop here after the
                    // toast.
                    PayResult payResult = new PayResult((String)msgReg.obj);
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultInfo, "9000"))
                    {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        initToast("支付成功", Toast.LENGTH_SHORT);
                        loadingDialog.show();
                        // The server check's reply arrives as case 6; a true checkResult there
                        // reloads page 1.
                        queryOrderState(6);
                    }
                    else
                    {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        if (TextUtils.equals(resultInfo, "8000"))
                        {
                            initToast("支付结果确认中", Toast.LENGTH_SHORT);
                        }
                        else
                        {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            initToast("支付失败", Toast.LENGTH_SHORT);
                        }
                    }

                    break;
                case 8:
                    //支付检查通过，请求服务器获取支付宝签名
                    boolean exist = (Boolean)msgReg.obj;
                    // True goes on to fetch the Alipay signature as case 5; false ends the flow
                    // with a toast.
                    if (exist)
                    {
                        requestZfbSign(5);
                    }
                    else
                    {
                        loadingDialog.dismiss();
                        initToast("支付宝客户端不存在，请检查", Toast.LENGTH_SHORT);
                    }
                    break;
                case 9:
                    //微信支付
                    loadingDialog.dismiss();
                    // Only a reply that checkResult accepts is parsed and used to start the WeChat
                    // payment; the outcome comes back through payResultReceiver, not through this
                    // handler.
                    if (checkResult(returnStr, "微信签名获取失败,请重试", "调用微信支付"))
                    {
                        BuyWeiXinSignVo vo = JsonParserBuy.parseJson2Vo(returnStr, BuyWeiXinSignVo.class);
                        // Built with the app id from the server reply, then weiXinPay receives the
                        // whole parsed object.
                        WeiXinShareUtil u = new WeiXinShareUtil(BuyMyOrderList.this, vo.getAppid());
                        u.weiXinPay(vo);
                    }
                    break;
            }
        }
    }
}
