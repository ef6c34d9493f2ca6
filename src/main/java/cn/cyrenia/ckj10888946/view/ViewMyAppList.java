/*
 * Home list of the signed-in user's apps, fetched from a web service and merged with a local
 * history database for display. loadApps sends a request whose type number comes back as the
 * handler's what-code. Type 2 is the first load, which appends; types 3 and 4 are pull-down
 * refresh and search, which clear the list first. showApps parses the reply, stores it through
 * AppsHistoryManager and re-reads that history for the adapter. Opening an item marks the list
 * stale so onResume reloads it, and a silent version check runs once on create.
 */
package cn.cyrenia.ckj10888946.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyrenia.ckj10888946.HQCHApplication;
import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.ckj10888946.YYGYContants;
import cn.cyrenia.ckj10888946.view.adapter.ViewMyAppListAdapter;
import cn.cyrenia.mcd.db.AppsHistoryManager;
import cn.cyrenia.mcd.util.ButtonColorFilter;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.model.AppListResult;
import cn.cyrenia.mcd.vo.model.VersionCopyRightResult;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.PullDownListView;
import cn.cyrenia.vertify.network.VersionUpdateManager;
import cn.cyrenia.vertify.network.request.NetWorkRequest;
import cn.cyrenia.vertify.network.request.WebServicePool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ViewMyAppList extends BaseActivity implements View.OnClickListener {

	public static final int SUCCESS = 1;
	private Button btnLeft;
	private Button btnRight;

	private Button btnDelete;
	private Button btnCancel;
	private Info info;
	private EditText searchEdit;// 编辑框
	private ViewMyAppListAdapter adapter;
	private PullDownListView listView;
	/**
	 * Next page to request: starts at 1, is reset to 1 by refresh and search, and is advanced by
	 * each showApps.
	 */
	private int currentPage = 1;// 当前加载了几页
	private ArrayList<AppListResult.AppVo> appList;
	/**
	 * Rows backing the adapter; showApps appends to them, and handler cases 3 and 4 clear them
	 * before a replacing load.
	 */
	private ArrayList<AppListResult.AppVo> appItems = new ArrayList<AppListResult.AppVo>();// 显示的列表
	public MyHandler myHandler = new MyHandler();
	private ImageView noDataImage;

	// 需要点2次搜索键后查询
	private int enterCount = 0;
	// 为true时在onResume中刷新列表
	private boolean needToRefresh = false;
	/**
	 * Time of the last Back press that showed the exit toast, in ms since the epoch; the starting
	 * 0 makes the first press always show it.
	 */
	private long lastBackTime = 0;
	private AppsHistoryManager historyManager;// 存储应用列表数据

	private ArrayList<AppListResult.AppVo> dbAppList;// 从数据库取出的历史应用数据

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewmyapplist);
		initViews();
		initListeners();
		info = new Info(context);
		historyManager = new AppsHistoryManager(this);
		load = (LoadDataProgress) findViewById(R.id.wid_loaddata);
		// The loading overlay stays up until showApps hides it or the handler swaps it for an
		// error view.
		load.show(R.string.loaddata, true, true, "255");
		// Type 2 makes the reply arrive as what 2, the appending path that offers a retry on
		// failure.
		loadApps(currentPage, 2);
		checkAppVersion();
	}

	private void initViews() {
		btnLeft = (Button) findViewById(R.id.btn_left);
		btnRight = (Button) findViewById(R.id.btn_right);
		btnLeft.setBackgroundResource(R.drawable.view_icon_qrcode);
		btnRight.setBackgroundResource(R.drawable.view_icon_more);
		btnLeft.setText("扫码");
		btnRight.setText("更多");
		btnLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);
		ButtonColorFilter.setButtonFocusChanged(btnRight);
		ButtonColorFilter.setButtonFocusChanged(btnLeft);
		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText("我的应用");
	}

	private void initListeners() {
		btnDelete = (Button) findViewById(R.id.viewmyapplist_btn_delete);
		ButtonColorFilter.setButtonFocusChanged(btnDelete);
		btnDelete.setOnClickListener(this);

		btnCancel = (Button) findViewById(R.id.viewmyapplist_btn_cancel);
		ButtonColorFilter.setButtonFocusChanged(btnCancel);
		btnCancel.setOnClickListener(this);

		noDataImage = (ImageView) findViewById(R.id.viewlit_img_nodata);

		listView = (PullDownListView) findViewById(R.id.viewmyapplist_listview);
		listView.setDividerHeight(0);
		searchEdit = (EditText) findViewById(R.id.viewmyapplist_et_search);
		searchEdit.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// onKey receives both the down and the up event of a key, so one full Enter press
				// raises the count to 2 and starts a search; returning true keeps Enter out of the
				// field.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					enterCount++;
					if (enterCount == 2) {
						enterCount = 0;
						PublicUtil.closeKeyBoard(ViewMyAppList.this);
						searchApps();
					}
					return true;
				} else {
					return false;
				}

			}
		});
		listView.setonRefreshListener(new PullDownListView.OnRefreshListener() {
			public void onRefresh() {
				refreshApps();
			}
		}, true);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ViewMyAppList.this, DownLoadAppActivity.class);
				intent.putExtra("type", ViewConstant.STARTUP_APPLICATION);
				// List positions are one ahead of appItems, so position 1 maps to appItems index
				// 0.
				intent.putExtra("app", appItems.get(position - 1));
				// Set before leaving so that onResume reloads the list when this screen comes
				// back.
				setNeedToRefresh(true);
				startActivityForResult(intent, 1);
			}
		});
	}

	private void loadApps(int page, int type) {
		Map map = new HashMap<>();
		map.put("currPage", page);
		map.put("pageSize", 99);// 每页加载多少
		map.put("userId", info.getUserId());
		// The search text is always sent as userName, so plain loads and refreshes are also
		// filtered by whatever is typed.
		map.put("userName", searchEdit.getText().toString());
		WebServicePool webServicePool;

		// The service host depends on HQCHApplication.isIndependent; the request type becomes the
		// reply's what-code in myHandler.
		webServicePool = new WebServicePool(type, myHandler, "json", PublicUtil.map2Json(map),
				"http://ws.cms.example",
				(HQCHApplication.isIndependent ? HQCHApplication.IP_CMS
						: HQCHApplication.IP_CYRENIA_UPDATE) + "/v2.0/software.ws", "appList");
		webServicePool.doRequest(webServicePool);
	}

	private void refreshApps() {
		listView.autoHeadRefresh();
		// Restarting at page 1 with type 3 makes the handler clear the old rows before it shows
		// the reply.
		currentPage = 1;
		loadApps(currentPage, 3);
	}

	private void searchApps() {
		listView.autoHeadRefresh();
		currentPage = 1;
		// Same as refresh but with type 4; the search text itself travels in the userName field
		// set by loadApps.
		loadApps(currentPage, 4);
	}

	private void showApps(String soResult) {
		load.hidden();
		// Advanced before parsing, so a retry after a later first-load failure asks for the page
		// after the last one shown.
		currentPage++;
		AppListResult appListResult = (AppListResult) JSONUtil.parserJson(soResult, AppListResult.class);
		appList = (ArrayList) appListResult.getItem();
		if (appList != null) {
			// A null item list adds nothing and leaves the earlier rows in place.
			appItems.addAll(appList);
		}
		historyManager.saveApps(appList, info.getUserId());
		// History is read back after the save, and the adapter receives both the reply rows and
		// this stored list.
		dbAppList = historyManager.getAll(info.getUserId());
		// The adapter is built once over appItems; later loads change that same list and only need
		// notifyDataSetChanged.
		if (adapter == null) {
			adapter = new ViewMyAppListAdapter(this, appItems);
			adapter.setmDataSrouceDb(dbAppList);
			listView.setAdapter(adapter);
		} else {
			adapter.setmDataSrouceDb(dbAppList);
			// 通知更新
			adapter.notifyDataSetChanged();
		}
		int totalPages = 0;
		int currPage = 0;
		// 判断是否显示已全部加载
		listView.onFootNodata(totalPages, currPage);
		// An empty result shows a toast and the no-data picture; any rows hide the picture again.
		if (appItems == null || appItems.size() == 0) {
			initToast("没有记录", Toast.LENGTH_SHORT);
			noDataImage.setVisibility(View.VISIBLE);
		} else {
			noDataImage.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.btn_left:
			intent = new Intent(context, CaptureActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_right:
			intent = new Intent(context, MoreActivity.class);
			startActivity(intent);
			break;
		case R.id.viewmyapplist_btn_delete:
			// Only clears the text; the list is not reloaded until Cancel or a search.
			searchEdit.setText("");
			break;
		case R.id.viewmyapplist_btn_cancel:
			PublicUtil.closeKeyBoard(this);
			// 搜索框为空时刷新全部数据
			if (StringUtil.isNull(searchEdit.getText().toString().trim())) {
				refreshApps();
			}
			break;
		default:
			break;
		}
	}

	public class MyHandler extends Handler {
		protected MyHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The reply text arrives under the key soresult, and ViewConstant.ERROR marks a failed
			// request.
			String soResult = msg.getData().getString("soresult");
			switch (msg.what) {
			case 2:
				listView.onFootRefreshComplete();
				// A failed first load swaps the overlay for an error view whose retry shows the
				// loader again and requests currentPage with type 2.
				if (ViewConstant.ERROR.equals(soResult)) {
					load.showError(R.string.loadfail, true, false, "255");
					load.setInterfaceRef(new IReloadDataProgress() {
						@Override
						public void reloadData() {
							load.show(R.string.loaddata, true, true, "255");
							loadApps(currentPage, 2);
						}
					});
				} else {
					showApps(soResult);
				}
				break;
			case 3:
				listView.onHeadRefreshComplete();
				// A failed refresh leaves the current rows untouched; only a good reply clears
				// appItems and dbAppList before showApps rebuilds them.
				if (!ViewConstant.ERROR.equals(soResult)) {
					if (appItems != null) {
						appItems.clear();
						if (dbAppList != null) {
							dbAppList.clear();
						}
					}
					showApps(soResult);
				}
				break;
			case 4:
				listView.onHeadRefreshComplete();
				// Search follows the same replace-on-success rule as refresh.
				if (!ViewConstant.ERROR.equals(soResult)) {
					if (appItems != null) {
						appItems.clear();
						if (dbAppList != null) {
							dbAppList.clear();
						}
					}
					showApps(soResult);
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// With no stored user id, the screen closes and the login screen opens instead.
		if (info.getUserId() == null) {
			finish();
			startActivity(new Intent(context, LoginActivity.class));
		}
		if (needToRefresh) {
			// Cleared before refreshing, so one visit to an item triggers one reload.
			needToRefresh = false;
			refreshApps();
		}

	}

	public void setNeedToRefresh(boolean needToRefresh) {
		this.needToRefresh = needToRefresh;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Two Back presses within 2000 ms exit: presses at 0 and 1500 ms quit, while presses
			// at 0 and 2500 ms only show the toast again.
			if (System.currentTimeMillis() - lastBackTime > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
				lastBackTime = System.currentTimeMillis();
			} else {
				finish();
				// System.exit ends the whole process, not just this activity.
				System.exit(0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void checkAppVersion() {
		WebServicePool webServicePool = new WebServicePool(new NetWorkRequest.OnSuccessListener() {
			@Override
			public void onResponse(String response) {
				VersionCopyRightResult latestVersion = (VersionCopyRightResult) JSONUtil.parserJson(response,
						VersionCopyRightResult.class);
				if (latestVersion != null) {
					if (1 == latestVersion.getRetFlag()) {
						// Same integer comparison as the settings screen; for example, local 12
						// against server 13 starts VersionUpdateManager with the download URL.
						if (Integer.parseInt(YYGYContants.VERSION_CODE) < latestVersion.getVerCode()) {
							VersionUpdateManager manager = new VersionUpdateManager(latestVersion.getVerUrl(), "1");
							manager.checkUpdate(); // 自动提示新版本
						}
					}
				}
			}
		}, new NetWorkRequest.OnErrorListener() {
			// Errors are ignored, so this automatic check stays silent.
			@Override
			public void onErrorResponse(String response) {

			}
		}, "json", "{\"deviceType\":\"1\"}",
				"http://ws.cms.example", HQCHApplication.IP_CMS + "/software.ws", "version");
		webServicePool.doRequest(webServicePool);
	}

}
