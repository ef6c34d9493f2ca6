/*
 * Searches info entries across all categories for a typed keyword and shows matches in a pull-down
 * list loaded 20 at a time. Enter in the search box, a pull-down refresh and the error view's
 * reload all start again from page 1, and reaching the list's foot asks for the next page.
 * requestData sends the query through WebServicePool with a fresh SearchHandler, whose
 * handleMessage parses the reply and passes the page to showResult and then updateFooter.
 * currentPage, canRequest and infoList are shared by these steps, and only a handled reply moves
 * the page on or allows more requests.
 */
package cn.cyrenia.vertify.activity.infoRelease;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.cyrenia.ckj10888946.HQCHApplication;
import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.ckj10888946.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.jsonparse.JsonParserDyn;
import cn.cyrenia.mcd.vo.inforelease.InfoListBaseVo;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.PullDownListView;
import cn.cyrenia.vertify.activity.BaseAct;
import cn.cyrenia.vertify.activity.infoRelease.adapter.InfoListAdapter;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/** 
* @ClassName: InfoReleaseSearchAll 
* @Description: 从所有分类中搜索 
*/
public class InfoReleaseSearchAll extends BaseAct{

	private EditText searchEdit;//搜索框
	private final String requestMethod = "getInfoSearchResult";
	private final int requestCode = 1;
	private String sourceId;
	private LoadDataProgress loadProgress;//加载库
	private SearchHandler searchHandler;
	private String keyword;
	private int currentPage = 1;//当前页
	private InfoListAdapter adapter;
	private ArrayList<InfoListBaseVo> infoList = new ArrayList<InfoListBaseVo>();//网络数据集合
	private String resultCount;//结果总数
	private PullDownListView listView;
	private RelativeLayout searchLayout;
	private Button cancelButton;//取消
	
	/**
	 * True means a further page may be asked for. requestData sets it to false, and only a handled
	 * response sets it back to true, on success or on failure. A search from page 1 goes out anyway.
	 */
	private boolean canRequest = true;//防止重复请求
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_release_search_layout);
		// sourceId comes from the launching intent and goes out with every request; it is null if
		// the extra is absent.
		this.sourceId = getIntent().getStringExtra("sourceId");
		initViews();
	}
	
	private void initViews(){
		loadProgress = (LoadDataProgress)findViewById(R.id.wid_loaddata);
		loadProgress.hidden();
		
		searchLayout = (RelativeLayout)findViewById(R.id.info_base_search_bg);
		searchEdit = (EditText)findViewById(R.id.info_base_search_et);
		listView = (PullDownListView)findViewById(R.id.info_base_search_listview);
		// The list stays gone until the first Enter, when the key listener makes it visible.
		listView.setVisibility(View.GONE);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, searchLayout);
		searchHandler = new SearchHandler();
		cancelButton = (Button)findViewById(R.id.info_base_search_cancel);
		
		searchEdit.requestFocus();
        // The keyboard is shown one second after the focus request above, from a Timer thread.
        new Timer().schedule(new TimerTask() {
             @Override
             public void run() {
                 InputMethodManager inputManager =
                         (InputMethodManager) searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                 inputManager.showSoftInput(searchEdit, 0);
             }
        }, 1000);
		
		searchEdit.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Any Enter key event starts a new search: the trimmed text becomes the keyword
				// and the page resets to 1, so requestData sends it even while a request is in
				// flight.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					listView.setVisibility(View.VISIBLE);
					keyword = searchEdit.getText().toString().trim();
					loadProgress.show(R.string.loaddata, true, true, "255");
					PublicUtil.closeKeyBoard(InfoReleaseSearchAll.this);
					currentPage = 1;
					requestData(requestCode);
					return true;
				}
				return false;
			}
		});
		
		listView.setonRefreshListener(new PullDownListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// A pull-down refresh reruns the current keyword from page 1.
				currentPage = 1;
				requestData(requestCode);
			}
		}, true);
		
		listView.setonFootRefreshListener(new PullDownListView.OnFootRefreshListener() {
			
			@Override
			public void onFootRefresh() {
				// A foot refresh asks for currentPage, which showResult has already moved past the
				// last page loaded.
				requestData(requestCode);
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				//跳转到详情
				Intent intent = new Intent(InfoReleaseSearchAll.this,InfoReleaseDetail.class);
				// Positions run one above infoList indexes, so position-1 picks the tapped entry,
				// whose id opens the detail screen.
				intent.putExtra("infoReleaseId", infoList.get(position-1).getInfoReleaseId());
				startActivity(intent);
			}
		});
		
		cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * Requests one page of 20 results for the current keyword and page. A later page is dropped
	 * while an earlier request is still outstanding; a search from page 1 takes that request's
	 * place, and its reply, going to the old handler, is left unread.
	 */
	private void requestData(int actionId){
		if(!canRequest && currentPage != 1){//不能重复请求 
			return;
		}
		
		canRequest = false;
		// Each request gets its own handler, so handleMessage can tell its own reply from one a
		// later search has superseded.
		searchHandler = new SearchHandler();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId",HQCHApplication.CLIENT_FLAG);
		map.put("memberId", getInfo().getUserId());
		map.put("sourceId", sourceId);
		map.put("keyword", keyword);
		// currPage with pageSize 20 picks the slice, so page 3 asks for the third block of 20.
		map.put("currPage", currentPage);
		map.put("pageSize", 20);
		WebServicePool webServicePool = new WebServicePool(actionId, searchHandler,"json", map2Json(map), "http://ws.app.example", YYGYContants.INFO_RELEASE_BASE,requestMethod);
		webServicePool.doRequest(webServicePool);
	}
	
	private void showResult(ArrayList<InfoListBaseVo> dataList) {

		// A first page replaces the list instead of appending, so a new search or refresh drops
		// the old results.
		if (this.currentPage == 1) {
			infoList.clear();
			
		}

		// Only a non-empty page advances currentPage: after page 1 brings 20 items the next foot
		// refresh asks for page 2, while an empty page leaves the number unchanged.
		if (dataList != null && dataList.size() > 0) {
			infoList.addAll(dataList);
			this.currentPage++;
		}

		// The adapter wraps infoList itself, so later pages only need a notify after the list
		// changes.
		if(adapter == null){
			adapter = new InfoListAdapter(InfoReleaseSearchAll.this, infoList);
			listView.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
		
		canRequest = true;
	}
	
	class SearchHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			final Bundle data = msg.getData();
			String soResult = data.getString("soresult");
			if (this != searchHandler) {// the reply to a request that a newer search replaced
				return;
			}

			// 判断哪个接口返回的消息判断
			switch (msg.what) {

			case requestCode:
				// Header and footer refresh states are both closed, whatever the outcome.
				listView.onHeadRefreshComplete();
				listView.onFootRefreshComplete();
				// A reply counts as success only when it is neither WebServiceRequest marker and
				// YYGYContants.checkResult accepts it.
				if (!WebServiceRequest.NO_DATA.equals(soResult) && !WebServiceRequest.WEB_ERROR.equals(soResult) && YYGYContants.checkResult(soResult)) {
					loadProgress.hidden();
					// Items are read from the searchListItem entry of the reply.
					ArrayList<InfoListBaseVo> pageItems = JsonParserDyn.parseItem2Vo(soResult,new TypeToken<ArrayList<InfoListBaseVo>>(){}.getType(), "searchListItem");
					try {
						JSONObject jsonObject = new JSONObject(soResult);
						// If count is missing, the JSONException is printed and resultCount keeps
						// its previous value; the page is still shown.
						resultCount = jsonObject.getString("count");//总数
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					showResult(pageItems);
					updateFooter();
				}else {
					// A failure allows requests again without moving the page, and the error
					// view's reload restarts from page 1.
					canRequest = true;
					loadProgress.showError(R.string.loadfail, true,false, "255");
					loadProgress.setInterfaceRef(new IReloadDataProgress() {
			
						@Override
						public void reloadData() {
							loadProgress.show(R.string.loaddata, true, true, "255");
							currentPage = 1;
							requestData(requestCode);
						}
					});
				}
			}
		}
		
	}

	//末尾刷新
	private void updateFooter() {
		if (infoList.size() == 0) {
			HQCHApplication.instance.initToast("暂无内容", Toast.LENGTH_SHORT);
		}
		if (infoList != null && infoList.size() > 0) {
			// The footer gets the server total and the number loaded so far, for example 45 and 40
			// after two full pages.
			listView.onFootNodata(FunctionPublic.str2int(resultCount),infoList.size());
		}else {
			listView.onFootNodata(0, 0);
		}
	}
}
