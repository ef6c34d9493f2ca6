/*
 * Shows a product's comments in four tabs: all of them, and the same comments split by score into
 * good, middle and bad. onCreate reads the product id, shows a loading overlay and sends one
 * request for the whole list. The reply reaches CommentListHandler, which rebuilds the three score
 * lists, writes the counts on the tab buttons and clicks the all tab. onClick switches tabs by
 * binding a new adapter over the matching list. Pull-down refresh and the overlay's retry send the
 * same request again, and each reply replaces all four lists.
 */
package cn.cyrenia.vertify.activity.buy;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj10888946.HQCHApplication;
import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.ckj10888946.YYGYContants;
import cn.cyrenia.mcd.util.ButtonColorFilter;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.vo.buy.BuyProCommentVo;
import cn.cyrenia.mcd.vo.buy.JsonParserBuy;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.PullDownListView;
import cn.cyrenia.vertify.activity.buy.adapter.BuyProComment2Adapter;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BuyProCommentList2 extends BuyBaseAct implements
		android.view.View.OnClickListener {

	/**
	 * Holds the activity itself, so adapters built inside onClick get it as their context.
	 */
	private Context context = this;

	/**
	 * Name of the web service operation passed to WebServicePool in loadComments.
	 */
	public static final String METHOD = "commentList";

	private Button backButton;
	private Button allButton;
	private Button goodButton;
	private Button centerButton;
	private Button badButton;
	private TextView allText;
	private TextView goodText;
	private TextView centerText;
	private TextView badText;
	private PullDownListView commentListView;
	private BuyProComment2Adapter adapter;
	/**
	 * Replaced on each successful reply; the three lists below are cleared and refilled from it by
	 * score, so together they hold only items from it.
	 */
	private ArrayList<BuyProCommentVo> allComments = new ArrayList<BuyProCommentVo>();
	private ArrayList<BuyProCommentVo> goodComments = new ArrayList<BuyProCommentVo>();
	private ArrayList<BuyProCommentVo> centerComments = new ArrayList<BuyProCommentVo>();
	private ArrayList<BuyProCommentVo> badComments = new ArrayList<BuyProCommentVo>();

	/**
	 * Receives every reply; it is created in onCreate before the first loadComments, because
	 * WebServicePool is built with this field.
	 */
	private CommentListHandler handler;

	/**
	 * Taken from the intent extra "id" and sent unchanged as productId in every request.
	 */
	private String productId;
	private LoadDataProgress loadProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.buy_productcommentlist2);
		productId = getIntent().getStringExtra("id");
		loadProgress = (LoadDataProgress) findViewById(R.id.wid_loaddata);
		handler = new CommentListHandler();
		initViews();
		loadProgress.show(R.string.loaddata, true, true, "255");
		// First load sends type 0 and message code 1, and code 1 is the only one the handler acts
		// on.
		loadComments(0, 1);
	}

	/**
	 * Colours the header and the four tab indicator texts with the application colour, and routes
	 * all button clicks to onClick.
	 */
	private void initViews() {

		RelativeLayout topmenuBgLayout = (RelativeLayout) findViewById(R.id.buy_rel_topmenubg);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topmenuBgLayout);
		backButton = (Button) findViewById(R.id.buy_btn_back);
		ButtonColorFilter.setButtonFocusChanged(backButton);
		backButton.setOnClickListener(this);

		allButton = (Button) findViewById(R.id.replayproductlist2_btn_all);
		goodButton = (Button) findViewById(R.id.replayproductlist2_btn_good);
		centerButton = (Button) findViewById(R.id.replayproductlist2_btn_center);
		badButton = (Button) findViewById(R.id.replayproductlist2_btn_bad);

		allText = (TextView) findViewById(R.id.replayproductlist2_tv_all);
		goodText = (TextView) findViewById(R.id.replayproductlist2_tv_good);
		centerText = (TextView) findViewById(R.id.replayproductlist2_tv_center);
		badText = (TextView) findViewById(R.id.replayproductlist2_tv_bad);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR,allText);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR,goodText);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR,centerText);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR,badText);

		allButton.setOnClickListener(this);
		goodButton.setOnClickListener(this);
		centerButton.setOnClickListener(this);
		badButton.setOnClickListener(this);

		commentListView = (PullDownListView) findViewById(R.id.buy_replayproductlist2_list);
		commentListView.setDividerHeight(0);
		commentListView.setFooterDividersEnabled(false);
		commentListView.setHeaderDividersEnabled(false);
		commentListView.setonRefreshListener(
				new PullDownListView.OnRefreshListener() {

					@Override
					public void onRefresh() {
						// Refresh sends type 1 instead of 0; its reply goes through the same
						// handler branch, which calls onHeadRefreshComplete to close the pull
						// header.
						loadComments(1, 1);
					}
				}, false);
	}

	/**
	 * 获取评价列表
	 */
	private void loadComments(int type, int what) {
		// The whole list is asked for in one page: start 1 with pageSize 999, and no later page is
		// ever requested.
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("appId", HQCHApplication.CLIENT_FLAG);
		paramsMap.put("productId", productId);
		paramsMap.put("start", 1);
		paramsMap.put("pageSize", 999);
		paramsMap.put("type", type);
		// map2Json turns the parameter map into the JSON string sent as the request body.
		WebServicePool wsp = new WebServicePool(what, this.handler, "json",
				map2Json(paramsMap), "http://ws.shop.example", YYGYContants.BUY_SUBURL_PRODUCT,
				METHOD);
		// The reply comes back to handler as a Message with code what and the result text under
		// "soresult".
		wsp.doRequest(wsp);
	}

	@Override
	public void onClick(View arg0) {
		// All four indicators are hidden first so that only the chosen tab's indicator shows
		// afterwards; the back button also hides them before finishing.
		allText.setVisibility(View.GONE);
		goodText.setVisibility(View.GONE);
		centerText.setVisibility(View.GONE);
		badText.setVisibility(View.GONE);
		switch (arg0.getId()) {
		case R.id.buy_btn_back:
			this.finish();
			break;
		case R.id.replayproductlist2_btn_all:
			allButton.setTextColor(Color.BLACK);
			goodButton.setTextColor(getResources().getColor(R.drawable.buy_title_text9));
			centerButton.setTextColor(getResources().getColor(R.drawable.buy_title_text9));
			badButton.setTextColor(getResources().getColor(R.drawable.buy_title_text9));
			allText.setVisibility(View.VISIBLE);
			// A fresh adapter is built on every tab click, so a list replaced by a newer reply is
			// shown the next time its tab is chosen.
			adapter = null;
			adapter = new BuyProComment2Adapter(context,
					allComments, false);
			commentListView.setAdapter(adapter);
			break;
		case R.id.replayproductlist2_btn_good:
			allButton.setTextColor(getResources().getColor(R.drawable.buy_title_text9));
			goodButton.setTextColor(Color.BLACK);
			centerButton.setTextColor(getResources().getColor(R.drawable.buy_title_text9));
			badButton.setTextColor(getResources().getColor(R.drawable.buy_title_text9));
			goodText.setVisibility(View.VISIBLE);
			adapter = null;
			adapter = new BuyProComment2Adapter(context,
					goodComments, false);
			commentListView.setAdapter(adapter);
			break;
		case R.id.replayproductlist2_btn_center:
			allButton.setTextColor(getResources().getColor(R.drawable.buy_title_text9));
			goodButton.setTextColor(getResources().getColor(R.drawable.buy_title_text9));
			centerButton.setTextColor(Color.BLACK);
			badButton.setTextColor(getResources().getColor(R.drawable.buy_title_text9));
			centerText.setVisibility(View.VISIBLE);
			adapter = null;
			adapter = new BuyProComment2Adapter(context,
					centerComments, false);
			commentListView.setAdapter(adapter);
			break;
		case R.id.replayproductlist2_btn_bad:
			allButton.setTextColor(getResources().getColor(R.drawable.buy_title_text9));
			goodButton.setTextColor(getResources().getColor(R.drawable.buy_title_text9));
			centerButton.setTextColor(getResources().getColor(R.drawable.buy_title_text9));
			badButton.setTextColor(Color.BLACK);
			badText.setVisibility(View.VISIBLE);
			adapter = null;
			adapter = new BuyProComment2Adapter(context,
					badComments, false);
			commentListView.setAdapter(adapter);
			break;
		}
	}

	/**
	 * Runs the reply on the handler's thread: on success it fills the lists and tab labels, and on
	 * failure it shows the error overlay with a retry.
	 */
	class CommentListHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = msg.getData().getString("soresult");
			// Messages with any other code are ignored, including the progress overlay and pull
			// header.
			if (msg.what == 1) {
				commentListView.onHeadRefreshComplete();
				// NO_DATA and WEB_ERROR are result strings, not JSON; either one leads to the
				// error overlay.
				if (!WebServiceRequest.NO_DATA.equals(result)
						&& !WebServiceRequest.WEB_ERROR.equals(result)) {
					loadProgress.hidden();
					// 解析
					Type type = new TypeToken<ArrayList<BuyProCommentVo>>() {
					}.getType();
					allComments = JsonParserBuy.parseToListByNode(result, type,
							"item");
					// A null or empty parse becomes an empty list, so the size calls below never
					// see null.
					if (allComments == null || allComments.size() == 0) {
						allComments = new ArrayList<BuyProCommentVo>();
					}
					// 刷新时重新分类，避免重复累加
					goodComments.clear();
					centerComments.clear();
					badComments.clear();
					if (allComments.size() == 0) {
						HQCHApplication.instance
								.initToast("暂无评价",
										0);
					}else{
						// Example: scores 1, 3, 1, 5 give good 2, middle 0, bad 1 and all 4; a
						// score outside 1 to 3 is counted only under all.
						for(int i=0;i<allComments.size();i++){
							switch (allComments.get(i).getScore()) {
							case 1:
								goodComments.add(allComments.get(i));
								break;
							case 2:
								centerComments.add(allComments.get(i));
								break;
							case 3:
								badComments.add(allComments.get(i));
								break;
							}
						}
					}
					// Labels show the counts, for example 全部(4) and 好评(2) for the scores above.
					allButton.setText("全部("+allComments.size()+")");
					goodButton.setText("好评("+goodComments.size()+")");
					centerButton.setText("中评("+centerComments.size()+")");
					badButton.setText("差评("+badComments.size()+")");
					// A successful reply always shows the full list and marks the 全部 tab, whichever
					// tab was selected before.
					allButton.performClick();
					commentListView.onFootNodata(0,0);
				} else {
					// On failure the overlay stays up with the load-fail text until the retry is
					// used.
					loadProgress
							.showError(R.string.loadfail, true,
									false, "255");
					loadProgress.setInterfaceRef(new IReloadDataProgress() {
						
						@Override
						public void reloadData() {
							loadProgress.show(R.string.loaddata, true,
									true,"255");
							// Retry sends type 0 like the first load, not the refresh type 1.
							loadComments(0,1);
						}
					});
				}
			} 
		}
	}

}
