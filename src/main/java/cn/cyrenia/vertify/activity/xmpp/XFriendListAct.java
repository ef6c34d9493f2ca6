/*
 * Lists the conversations with service contacts stored in the local database and lets the user
 * open or delete one. loadFriends and deleteChatLog run their database work through
 * XmppRequestPool, which reports to FriendListHandler by request code; a load refills friendList,
 * which backs the adapter, and a finished delete starts a new load. Loads happen on create, on
 * pull-to-refresh, on restart and on each "xmpp_receiveMsg" broadcast, whose receiver is
 * registered in onCreate and unregistered in onDestroy. initViews also starts the XMPP connection
 * or login when needed and shows its state in a tip text that is visible only in debug builds.
 */
package cn.cyrenia.vertify.activity.xmpp;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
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
import cn.cyrenia.mcd.db.manager.ServerMessageDao;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.vo.xmpp.ServerInfoVo;
import cn.cyrenia.mcd.vo.xmpp.XChartMsgVo;
import cn.cyrenia.mcd.widget.DialogTwoBtn;
import cn.cyrenia.mcd.widget.PullDownListView;
import cn.cyrenia.mcd.xmpptool.XMPPManager;
import cn.cyrenia.vertify.activity.xmpp.adapter.ServerFriendsAdapter;
import cn.cyrenia.vertify.network.XmppRequestPool;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class XFriendListAct extends XBaseAct implements View.OnClickListener {
	private Button backButton;
	private PullDownListView listView;
	private View emptyView;
	private TextView tipText;
	private FriendListHandler handler;
	private ServerFriendsAdapter adapter;
	/**
	 * Both codes are compile-time constants because FriendListHandler uses them as case labels to
	 * tell list loads from deletes.
	 */
	private final int requestCode = 1; // 网络请求code
	private final int deleteRequestCode = 2;

	/**
	 * Always the same list instance: loads clear and refill it in place, so the adapter built on
	 * it shows the new rows after notifyDataSetChanged.
	 */
	private List<XChartMsgVo> friendList = new ArrayList<XChartMsgVo>();
	/** 消息接收通知 */
	protected BroadcastReceiver msgBroadCastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Any incoming message broadcast reloads the list so new conversations appear.
			loadFriends(requestCode);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.x_friendlist);
		initTopMenu();
		initViews();
		// 注册消息接受广播
		registerMsgReceiver();
	}

	private void initTopMenu() {
		RelativeLayout topLayout = (RelativeLayout) findViewById(R.id.topmenu);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topLayout);
		backButton = (Button) findViewById(R.id.t_topmenu_btn_left);
		backButton.setBackgroundResource(R.drawable.t_back);
		TextView titleText = (TextView) findViewById(R.id.t_topmenu_tv_title);
		titleText.setText("客服消息");
		backButton.setOnClickListener(this);
	}

	// 初始化界面
	private void initViews() {
		loadDialog = createLoadingDialog(R.string.loaddata);
		handler = new FriendListHandler();
		emptyView = findViewById(R.id.friendlist_empty);

		tipText = (TextView) findViewById(R.id.friendlist_tip);
		if (HQCHApplication.DEBUG) {
			tipText.setVisibility(View.VISIBLE);
		} else {
			tipText.setVisibility(View.GONE);
		}
		// The tip view is also stored in the inherited tv_tipMsg field.
		tv_tipMsg = tipText;
		listView = (PullDownListView) findViewById(R.id.friendlist_listview);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ServerInfoVo vo = new ServerInfoVo();
				// Positions count one leading row before the items, so item n of friendList is at
				// position n + 1.
				vo.setId(friendList.get(position - 1).getServerJid());
				vo.setServiceHeadFace(friendList.get(position - 1).getServerHeadUrl());
				vo.setServerJid(friendList.get(position - 1).getServerJid());
				vo.setServiceName(friendList.get(position - 1).getServerName());

				Intent intent = new Intent(mContext, XChatAct.class);
				intent.putExtra(XChatAct.REQUEST_FROM_PARAM, XChatAct.REQUEST_FORM_CHATLIST);
				intent.putExtra(XChatAct.SERVER_INFO_PARAM, vo);
				startActivity(intent);
			}
		});
		
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position,
					long id) {

				new DialogTwoBtn.Builder(XFriendListAct.this).setTitle(R.string.alertTitle)
						.setMessage("确定删除与该用户的聊天记录?")
						.setPositiveButton(R.string.smsCancel, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								return;
							}
						})
						.setNegativeButton(R.string.smsOk, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								loadDialog.show();
								XChartMsgVo vo = friendList.get(position - 1);
								// The delete is keyed by app id, contact server JID and current
								// user JID name, so the first and last are set on the row before
								// calling deleteChatLog.
								vo.setAppId(HQCHApplication.CLIENT_FLAG);
								vo.setUserJid(getInfo().getUserJIDUserName());
								deleteChatLog(deleteRequestCode, vo);
							}
						}).show();

				// Returning true consumes the long press so no ordinary item click follows.
				return true;
			}
		});

		// listview处理
		listView.setFooterDividersEnabled(false);
		listView.setHeaderDividersEnabled(false);
		listView.onFootNodata(0, 0);
		listView.setonRefreshListener(new PullDownListView.OnRefreshListener() {
			public void onRefresh() {
				loadFriends(requestCode);
			}
		}, true);

		regisConnectBroadcast();
		// 未连接或未登录时重新连接
		if (!XMPPManager.isXmppConnecting()) {
			tipText.setText("连接中...");
			connnectXmppService();
		} else if (XMPPManager.isXmppConnecting() && !XMPPManager.isXmppLogin()) {
			tipText.setText("登录中...");
			connnectXmppService();
		} else {
			tipText.setText("登录成功");
		}

		loadFriends(requestCode);
	}

	/**
	 * 从本地数据库请求 friends数据
	 * 
	 * @param requestCode
	 *            请求code
	 */
	private void loadFriends(int requestCode) {
		XmppRequestPool rPool = new XmppRequestPool(requestCode, this.handler, new XmppRequestPool.DoXmppRequest() {
			@Override
			public int onXmppRequest() {
				try {
					List<XChartMsgVo> friendsList = ServerMessageDao.getInstance(mContext).getServerHisList(
							getInfo().getUserJIDUserName());

					// A null DAO result keeps the previous rows; otherwise the list is replaced as
					// a whole.
					if (friendsList != null) {
						if (friendList != null) {
							friendList.clear();
						}
						friendList.addAll(friendsList);
					}

					// 1 on success and -1 when the DAO throws; FriendListHandler acts the same for
					// both because it branches only on msg.what.
					return 1;// 成功
				} catch (Exception e) {
					e.printStackTrace();
					return -1;// 失败
				}
			}
		});
		rPool.doRequest(rPool);
	}

	/**
	 * 执行删除消息动作
	 */
	private void deleteChatLog(int requestCode, final XChartMsgVo chatMsg) {
		XmppRequestPool rPool = new XmppRequestPool(requestCode, this.handler, new XmppRequestPool.DoXmppRequest() {
			@Override
			public int onXmppRequest() {
				try {
					ServerMessageDao sdao = ServerMessageDao.getInstance(mContext);
					// Removes the stored chat log for this app, contact and user.
					sdao.delServiceChatLogByJID(chatMsg.getAppId(), chatMsg.getServerJid(), chatMsg.getUserJid());
					return 1;// 成功
				} catch (Exception e) {
					e.printStackTrace();
					return -1;// 失败
				}
			}
		});
		rPool.doRequest(rPool);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.t_topmenu_btn_left:
				finish();
				break;
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistering once and clearing the field keeps a second onDestroy pass from
		// unregistering again.
		if (msgBroadCastReceiver != null) {
			unregisterReceiver(msgBroadCastReceiver);
			msgBroadCastReceiver = null;
		}
		super.onDestroy();
	}

	class FriendListHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			String result = b.getString("soresult");
			// Closed on every reply, so the dialog opened before a delete also goes away.
			loadDialog.dismiss();
			switch (msg.what) {

				case requestCode:
					listView.onHeadRefreshComplete();
					// 检查是否请求到了数据
					if (friendList == null || friendList.size() == 0) {
						emptyView.setVisibility(View.VISIBLE);
					} else {
						emptyView.setVisibility(View.GONE);
					}

					// The adapter is created once over friendList; later loads only notify it.
					if (adapter == null) {
						adapter = new ServerFriendsAdapter(mContext, friendList);
						listView.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
					break;

				case deleteRequestCode:
					loadDialog.dismiss();
					// After a delete the list is reloaded from the database, and the requestCode
					// case then refreshes the view.
					loadFriends(requestCode);
					break;
			}
		}
	}

	@Override
	void onLoginSuccess() {
		tipText.setText("登录成功");
	}

	/**
	 * 注册消息通知
	 */
	private void registerMsgReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		// Must match the action of the message broadcast for the reload on new messages to happen.
		intentFilter.addAction("xmpp_receiveMsg");
		registerReceiver(msgBroadCastReceiver, intentFilter);

	}

	@Override
	protected void onRestart() {
		// Reloads when the user returns, for example after a chat was opened from this list.
		loadFriends(requestCode);
		super.onRestart();
	}

}
