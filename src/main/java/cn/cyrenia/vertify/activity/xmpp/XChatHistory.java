/*
 * Shows the earlier chat log between the signed-in user and one contact, loading it page by page
 * from a web service. onCreate reads the contact's JID and head image URL from the intent and
 * reduces both JIDs to user names; without a contact it closes. requestHistory sends the JID pair
 * with lastMsgTime, and ChatHistoryHandler turns each returned record into a chat message at the
 * head of chatMsgs, then moves lastMsgTime to the last record's time so the next pull-to-refresh
 * asks for the following page. The adapter is built once over chatMsgs and only notified after
 * that, and image taps open a pager over every image message in that same list.
 */
package cn.cyrenia.vertify.activity.xmpp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj10888946.HQCHApplication;
import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.ckj10888946.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.jsonparse.JsonParserUtil;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.xmpp.ServerInfoVo;
import cn.cyrenia.mcd.vo.xmpp.XChartHistoryMsgVo;
import cn.cyrenia.mcd.vo.xmpp.XChartMsgVo;
import cn.cyrenia.mcd.widget.PullDownListView;
import cn.cyrenia.mcd.widget.photoview.PhotoViewPagerActivity;
import cn.cyrenia.mcd.xmpptool.XmppStringUtil;
import cn.cyrenia.vertify.activity.BaseAct;
import cn.cyrenia.vertify.activity.xmpp.adapter.ChatAdapter;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天记录
 */
public class XChatHistory extends BaseAct implements View.OnClickListener,ChatAdapter.OnCellClickListener{
	private Button backButton;
	private PullDownListView listView;
	private View emptyView;
	private ChatHistoryHandler handler;
	private ChatAdapter adapter;
	private List<XChartHistoryMsgVo> historyList;
	
	private String friendJid;
	private String userJid;
	private String headUrl;
	/**
	 * Sent as the request's what value and matched as a case label in ChatHistoryHandler, so it
	 * must stay a compile-time constant.
	 */
	private final int requestCode=1;//网络请求code
	/**
	 * Start bound of the next page, kept as a string; onCreate sets it, and each non-empty reply
	 * replaces it with the msgTime of its last record.
	 */
	private String lastMsgTime;
	/**
	 * Backing list of ChatAdapter; each record of a reply is inserted at index 0, so every later
	 * page ends up above the rows already shown.
	 */
	private List<XChartMsgVo> chatMsgs = new ArrayList<XChartMsgVo>();
	
	/**
	 * Intent extra keys read in onCreate: the contact's head image URL and the contact's JID.
	 */
	public static final String PARAM_SERVERHEAD="serviceHeadUrl";
	public static final String PARAM_SERVERJID="serviceJID";
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.x_chathistory);
		headUrl=getIntent().getStringExtra(PARAM_SERVERHEAD);
		friendJid=getIntent().getStringExtra(PARAM_SERVERJID);
		// Both JIDs are reduced to user names because those are sent as senderJID/receiverJID and
		// compared with each record's sender in the handler.
		friendJid = XmppStringUtil.getUserNameByJid(friendJid);
		userJid = getInfo().getUserJIDUserName();
		userJid = XmppStringUtil.getUserNameByJid(userJid);
		
		// 起始时间取当前时间之后，以便获取到最新的记录
		lastMsgTime = System.currentTimeMillis()+ 52560000L + "";
		// With no contact name nothing is built or requested; the activity shows a toast and
		// finishes.
		if(StringUtil.isNotNull(friendJid)){
			initTopMenu();
			initViews();
		}else{
			this.initToast("数据初始化错误");
			finish();
		}
	}
	
	private void initTopMenu(){
		RelativeLayout topLayout = (RelativeLayout) findViewById(R.id.topmenu);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topLayout);
		backButton = (Button) findViewById(R.id.t_topmenu_btn_left);
		backButton.setBackgroundResource(R.drawable.t_back);
		TextView titleText = (TextView) findViewById(R.id.t_topmenu_tv_title);
		titleText.setText("历史消息");
		backButton.setOnClickListener(this);
	}
	
	
	private void initViews(){
		loadDialog = createLoadingDialog(R.string.loaddata);
		handler = new ChatHistoryHandler();
		emptyView = findViewById(R.id.chathistory_empty);
        listView = (PullDownListView) findViewById(R.id.chathistory_listview);
        listView.setDividerHeight(0);
        listView.onFootNodata(0, 0);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			}
		});
		
		//listview处理
        listView.setFooterDividersEnabled(false);
        listView.setHeaderDividersEnabled(false);
        listView.onFootNodata(0, 0);
        // A pull-down sends another request with the current lastMsgTime, so it loads the next
        // page instead of repeating the first one.
        listView.setonRefreshListener(new PullDownListView.OnRefreshListener() {
            public void onRefresh() {
            	requestHistory(requestCode);
            }
        }, true);

		// Only the first load shows the dialog, but the handler dismisses it on every reply.
		loadDialog.show();
		requestHistory(requestCode);
	}
	
	/**
	 * 请求历史聊天记录
	 * @param requestCode 网络请求code
	 */
    private void requestHistory(int requestCode) {
		// The parameters are serialized by map2Json and passed as one json argument to the
		// getChatlogs operation, with this.handler as the receiver of the reply.
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("appId", HQCHApplication.CLIENT_FLAG);
		paramsMap.put("senderJID", userJid);
		paramsMap.put("receiverJID", friendJid);
		paramsMap.put("startMsgTime", lastMsgTime);
		
		WebServicePool wsPool = new WebServicePool(requestCode, this.handler, "json", map2Json(paramsMap),
				"http://ws.vendor.example", YYGYContants.XMPP_MEG, "getChatlogs");
		wsPool.doRequest(wsPool);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		
		case R.id.t_topmenu_btn_left:
			finish();
			break;
		}
	}
	
	/**
	 * Handles replies on the handler's thread: ends the pull refresh, turns records into chat
	 * messages, sets lastMsgTime and either creates the adapter or keeps the scroll place.
	 */
	class ChatHistoryHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			String result = b.getString("soresult");
			loadDialog.dismiss();
			switch (msg.what) {
				case requestCode:
				 {
					listView.onHeadRefreshComplete();
					// no data;
					if (WebServiceRequest.NO_DATA.equals(result) || WebServiceRequest.WEB_ERROR.equals(result)) {
					} else {
						// NO_DATA and WEB_ERROR replies do nothing beyond closing the dialog and
						// ending the refresh; other replies are parsed from their msgArray field.
						Type type = new TypeToken<ArrayList<XChartHistoryMsgVo>>() {
						}.getType();
						historyList = JsonParserUtil.parseJson2List(result, type,
								"msgArray");

						int oldCount = 0;
						if (historyList != null && historyList.size() > 0) {
							// Item count before this page is added, used below to keep the user's
							// place.
							oldCount = adapter!=null?adapter.getCount():0;
							for(int i=0;i<historyList.size();i++){
								XChartHistoryMsgVo data=historyList.get(i);
								XChartMsgVo chatMsg=new XChartMsgVo();
								chatMsg.setMsgContent(data.getMsgBody());
								chatMsg.setMsgContentType(data.getMsgType());
								chatMsg.setReadStatus(1);//不需要再处理已读
								chatMsg.setSendStatus(2);//不需要再处理发送
								chatMsg.setId(data.getId()+"");
								
								// Messages sent by the current user get send type 1, and all
								// others get 2.
								if(data.getSenderJID().equals(userJid)){
									chatMsg.setSendType(1);
								}else{
									chatMsg.setSendType(2);
								}
								
								chatMsgs.add(0,chatMsg);//插入头部
							}
							
							// Example: if a reply's records end with msgTime T, the next refresh
							// sends startMsgTime T.
							lastMsgTime = historyList.get(historyList.size()-1).getMsgTime();
						}

						// 检查是否请求到了数据
						if (chatMsgs == null || chatMsgs.size() == 0) {
							emptyView.setVisibility(View.VISIBLE);
						} else {
							emptyView.setVisibility(View.GONE);
						}
						
						
						// The first usable reply creates the adapter with the contact's head URL
						// and the title color and scrolls to the newest row.
						if (adapter == null) {
							int titleColor=FunctionPublic.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR);
							ServerInfoVo infoVo=new ServerInfoVo();
							infoVo.setServiceHeadFace(headUrl);
							adapter = new ChatAdapter(mContext, chatMsgs,-1,titleColor,infoVo);
							adapter.setOnCellClickListener(XChatHistory.this);
							listView.setAdapter(adapter);
							listView.setSelected(true);
							listView.setSelection(adapter.getCount());
						} else {

							adapter.notifyDataSetChanged();
							
							//如果有加载出数据再做定位处理，否则跳出
							if(historyList==null || historyList.size()==0){
								initToast("已无更多内容");
							}else{
								// New rows sit at the head, so their count gives the place of the
								// old first row; for example, 20 rows before and 30 after selects
								// 10.
								int end = adapter.getCount() - oldCount;
								listView.setSelection(end);
							}
						}
					}
				}
				break;

			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onImgClick(int position) {
		//查询会话中所有图片消息
        ArrayList<XChartMsgVo> imgList = new ArrayList<XChartMsgVo>();
		// Position is used directly as an index into chatMsgs, and the tapped message's id marks
		// which image the pager opens first.
		String msgKey = chatMsgs.get(position).getId();
        int initPosition = 0;
        
        // Collects messages of content type 2 in list order; initPosition becomes the tapped
        // message's index within them and stays 0 if it is not among them.
        for (int i=0;i<chatMsgs.size();i++) {
            if (chatMsgs.get(i).getMsgContentType() == 2) {
                imgList.add(chatMsgs.get(i));
                if (msgKey.equals(chatMsgs.get(i).getId())) {
                    initPosition = imgList.size()-1;
                }
            }
        }
        
		if (imgList != null && imgList.size() > 0) {
            Intent intent = new Intent(mContext, PhotoViewPagerActivity.class);
            intent.putExtra(PhotoViewPagerActivity.PARAM_PICURLS,imgList);
            intent.putExtra(PhotoViewPagerActivity.PARAM_INITPOSITION,initPosition);
			startActivity(intent);
		}
	}

	@Override
	public void onReSendBtnClick(int position) {
		
	}
}
