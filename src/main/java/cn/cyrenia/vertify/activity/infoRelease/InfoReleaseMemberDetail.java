/*
 * Lists one member's info-release posts page by page. onCreate reads infoReleaseMemberId, then
 * initViews sends page 1 and registers a footer listener that sends the next page with the same
 * request code. MemberResultHandler reads the "count" total from each reply, parses the member and
 * their items, and calls bindItems and then updateFootState. currentPage links requests to
 * replies: it is sent with each request and advanced only when a reply brings rows.
 */
package cn.cyrenia.vertify.activity.infoRelease;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyrenia.ckj10888946.HQCHApplication;
import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.ckj10888946.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.jsonparse.JsonParserDyn;
import cn.cyrenia.mcd.util.jsonparse.JsonParserUtil;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.inforelease.InfoListBaseVo;
import cn.cyrenia.mcd.vo.inforelease.InfoReleaseMemberVo;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.PullDownListView;
import cn.cyrenia.mcd.widget.RemoteImageView;
import cn.cyrenia.vertify.activity.BaseAct;
import cn.cyrenia.vertify.activity.infoRelease.adapter.InfoNineAdapter;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoReleaseMemberDetail extends BaseAct implements View.OnClickListener{
	private ImageView backButton,moreButton;
	private MemberResultHandler memberHandler;
	private String memberId;
	private RemoteImageView headImage;
	private TextView nameText,signText;
	private InfoReleaseMemberVo memberVo;
	private LoadDataProgress loadProgress;
	/**
	 * Kept as text from the reply's "count" and converted only in updateFootState. If "count" is
	 * missing, it keeps its previous value, which is null before the first good reply.
	 */
	private String totalCount; 
	
	private InfoNineAdapter adapter;
	private PullDownListView listView;
	private final String listMethod="memberReleaseInfoList";
	private final int requestType = 0x01;
	/**
	 * Page numbers start at 1; a page-1 reply clears itemList before adding rows.
	 */
	private int currentPage = 1;
	private RelativeLayout rootLayout;
	private ArrayList<InfoListBaseVo> itemList = new ArrayList<InfoListBaseVo>();
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		memberId = getIntent().getStringExtra("infoReleaseMemberId");
		
		setContentView(R.layout.info_member_detail);
		initViews();
	}
	
	private void initViews(){
		headImage = (RemoteImageView)findViewById(R.id.info_member_detail_head);
		nameText = (TextView)findViewById(R.id.info_member_detail_name);
		signText = (TextView)findViewById(R.id.info_member_detail_sign);
		backButton = (ImageView)findViewById(R.id.info_member_btn_back);
		moreButton = (ImageView)findViewById(R.id.info_member_btn_more);
		listView = (PullDownListView)findViewById(R.id.info_member_detail_listview);
		rootLayout = (RelativeLayout)findViewById(R.id.info_member_rel_root);
		loadProgress = (LoadDataProgress)findViewById(R.id.wid_loaddata);
		
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, rootLayout);
		backButton.setOnClickListener(this);
		
		// Created before the first request, because the request is given it as the reply target.
		memberHandler = new MemberResultHandler();
		loadMemberInfo(requestType);
		// The footer refresh sends the current currentPage, which bindItems has already advanced
		// past the last page loaded.
		listView.setonFootRefreshListener(new PullDownListView.OnFootRefreshListener(){

			@Override
			public void onFootRefresh()
			{
				loadMemberInfo(requestType);
			}});
	}
	
	@SuppressWarnings("unchecked")
	private void loadMemberInfo(int requestCode){
		Map<String, Object> reqParams = new HashMap<String, Object>();
		reqParams.put("appId", HQCHApplication.CLIENT_FLAG);
		reqParams.put("memberId", getInfo().getUserId());
		reqParams.put("infoReleaseMemberId", memberId);
		// Fixed page size of 20 rows.
		reqParams.put("currPage", currentPage);
		reqParams.put("pageSize", 20);
		
		WebServicePool wsp = new WebServicePool(requestCode, memberHandler, "json",
				map2Json(reqParams),
				"http://ws.service.example", YYGYContants.INFO_RELEASE_BASE, listMethod);
		wsp.doRequest(wsp);
	}
	
	private void updateFootState(){
		// An empty page shows a toast and tells the footer there is no data. Otherwise the footer
		// gets the server total and the rows loaded so far.
		if(memberVo.getInfoReleaseItem() == null || memberVo.getInfoReleaseItem().size() == 0){
			HQCHApplication.instance.initToast("暂无内容",Toast.LENGTH_SHORT);
		}
		if(memberVo.getInfoReleaseItem()!=null && memberVo.getInfoReleaseItem().size()>0) {
			// Example: count "45" with 40 rows loaded sends (45, 40).
			listView.onFootNodata(FunctionPublic.str2int(totalCount),
					itemList.size());
		} else {
			listView.onFootNodata(0,0);
		}
	}
	
	/**
	 * Sets the header from memberVo on every reply. Example: page 1 with 20 items gives 20 rows
	 * and currentPage 2. An empty reply leaves currentPage as is, so the next refresh asks for the
	 * same page again.
	 */
	private void bindItems(ArrayList<InfoListBaseVo> items){
		if(memberVo !=null){
			nameText.setText(""+memberVo.getMemberName());
			if(StringUtil.isNotNull(memberVo.getMemberSign())){
				signText.setText(""+memberVo.getMemberSign());
			}
			
			headImage.setImageUrlRound(memberVo.getMemberHeadUrl(), 100);

			if(currentPage == 1) {
				itemList.clear();
			}
			
			if(items != null && items.size() > 0) {
				itemList.addAll(items);
				currentPage++;
			}
			// The adapter is built once around itemList and only notified after that, so itemList
			// must be changed in place, never replaced.
			if(adapter==null){
				adapter = new InfoNineAdapter(this, itemList);
				listView.setAdapter(adapter);
			}else{
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	
	class MemberResultHandler extends Handler{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			Bundle data = msg.getData();
			String result = data.getString("soresult");
			
			switch (msg.what)
			{
				case requestType:
					// The footer's refresh state ends on every reply, good or failed.
					listView.onFootRefreshComplete();
					
					if(WebServiceRequest.NO_DATA.equals(result) || WebServiceRequest.WEB_ERROR.equals(result) || !YYGYContants.checkResult(result)){
						loadProgress.showError(R.string.loadfail, true, false, "255");
						loadProgress.setInterfaceRef(new IReloadDataProgress()
						{
							public void reloadData()
							{
								loadProgress.show(R.string.loaddata, true, true, "255");
								loadMemberInfo(requestType);
							}
						});
					}else {
						loadProgress.hidden();
						
						try {
							JSONObject jsonObject = new JSONObject(result);
							// A parse error is only printed, and totalCount keeps its earlier
							// value.
							totalCount = jsonObject.getString("count");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						JsonParserDyn.parseItem2Vo(result, new TypeToken<ArrayList<InfoListBaseVo>>() {}.getType(), "sortListItem");
						memberVo = JsonParserUtil.parseJson2Vo(result, InfoReleaseMemberVo.class);
						
						bindItems(memberVo.getInfoReleaseItem());
						updateFootState();
					}
					break;
			}
		}
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.info_member_btn_back:
				finish();
				break;

			default:
				break;
		}
	}
}
