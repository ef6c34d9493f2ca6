/*
 * Activity that fetches the publish categories for the current member and shows them in a grid.
 * onCreate wires the back button and grid taps, then calls loadCategories, which posts the request
 * through WebServicePool. The reply reaches the handler as the "soresult" string. On failure the
 * handler shows an error with a reload hook; on success it parses categoryList into categories,
 * builds grid models from it and sets the adapter. A grid tap starts InfoReleaseDynamic with the
 * tapped category.
 */
package cn.cyrenia.vertify.activity.infoRelease;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.cyrenia.ckj10888946.HQCHApplication;
import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.ckj10888946.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.jsonparse.JsonParserDyn;
import cn.cyrenia.mcd.vo.inforelease.InfoListBaseVo;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.slideGridView.GridViewAdapter;
import cn.cyrenia.mcd.widget.slideGridView.Model;
import cn.cyrenia.vertify.activity.BaseAct;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

/**
 * 发布分类: the categories that a member may publish in (getInfoReleaseCategoryList, node
 * categoryList), as a grid; a tap opens the publish form of that sub-category.
 */
public class InfoCategoryNine extends BaseAct {

	private final String listMethod = "getInfoReleaseCategoryList";
	private LoadDataProgress loadProgress;
	private GridView gridView;
	/**
	 * The list the grid was built from; tap positions index into it, so it must change together
	 * with the adapter.
	 */
	private ArrayList<InfoListBaseVo> categories = new ArrayList<InfoListBaseVo>();
	/**
	 * Created with the activity on the main thread, so replies are handled there and may touch
	 * views.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String result = msg.getData().getString("soresult");
			// Failure is a NO_DATA or WEB_ERROR marker or a reply that checkResult rejects; any of
			// these shows the error instead of the grid.
			if (WebServiceRequest.NO_DATA.equals(result) || WebServiceRequest.WEB_ERROR.equals(result)
					|| !YYGYContants.checkResult(result)) {
				loadProgress.showError(R.string.loadfail, true, false, "255");
				// Reload shows the loading state again and repeats the same request, whose reply
				// comes back to this handler.
				loadProgress.setInterfaceRef(new IReloadDataProgress() {
					@Override
					public void reloadData() {
						loadProgress.show(R.string.loaddata, true, true, "255");
						loadCategories();
					}
				});
				return;
			}
			loadProgress.hidden();
			ArrayList<InfoListBaseVo> list = JsonParserDyn.parseItem2Vo(result,
					new TypeToken<ArrayList<InfoListBaseVo>>() {
					}.getType(), "categoryList");
			// A null parse result becomes an empty list, so the model loop, the tap lookup and the
			// emptiness check all work.
			categories = list == null ? new ArrayList<InfoListBaseVo>() : list;
			List<Model> models = new ArrayList<Model>();
			for (InfoListBaseVo vo : categories) {
				// Each model carries the name, picture url and sub-category id, in the same order
				// as categories.
				models.add(new Model(vo.getName(), vo.getPicUrl(), vo.getCategoryAppSubId()));
			}
			gridView.setAdapter(new GridViewAdapter(InfoCategoryNine.this, models, 0, models.size()));
			// An empty result still sets an empty adapter, then tells the user there is no
			// content.
			if (categories.isEmpty()) {
				initToast("暂无内容");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_category_nine);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR,
				(RelativeLayout) findViewById(R.id.info_category_nine_topmenubg));
		((Button) findViewById(R.id.info_category_nine_btn_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		loadProgress = (LoadDataProgress) findViewById(R.id.wid_loaddata);
		gridView = (GridView) findViewById(R.id.info_category_nine_gridview);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position maps straight into categories because the models were built from it
				// in the same order.
				InfoListBaseVo vo = categories.get(position);
				Intent intent = new Intent(InfoCategoryNine.this, InfoReleaseDynamic.class);
				// The form receives the category id, the sub-category id and the name to show as
				// its title.
				intent.putExtra("cateId", vo.getCategoryId());
				intent.putExtra("subCateId", vo.getCategoryAppSubId());
				intent.putExtra("title", vo.getName());
				startActivity(intent);
			}
		});
		// The first load runs only after the views are found, so the handler sees loadProgress and
		// gridView set.
		loadCategories();
	}

	private void loadCategories() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		// The logged-in member's id limits the list to the categories that member may publish in.
		map.put("memberId", getInfo().getUserId());
		// The parameters go as JSON to INFO_RELEASE_BASE under listMethod, and handler receives
		// the reply.
		WebServicePool pool = new WebServicePool(1, handler, "json", map2Json(map), "http://ws.service.example",
				YYGYContants.INFO_RELEASE_BASE, listMethod);
		pool.doRequest(pool);
	}
}
