/*
 * Builds a vertical page element that requests its items from a web service, parses the reply into
 * T and lays the items out in rows of a set width. The constructor inflates the layout and then
 * calls init, so the first request goes out while the object is still being built. The request's
 * kind comes back through the main-thread handler to onResult, which either shows the error or
 * replaces items and rebuilds every row. Subclasses supply bind and open, and may override parse
 * when a reply is not an item array.
 */
package cn.cyrenia.vertify.activity.free.dyn;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.cyrenia.ckj10888946.HQCHApplication;
import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.ckj10888946.YYGYContants;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.jsonparse.JsonParserUtil;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.base.FreePageVo;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.RemoteImageView;
import cn.cyrenia.vertify.activity.ILoadDataEndListener;
import cn.cyrenia.vertify.activity.ISelfViewDyn;
import cn.cyrenia.vertify.network.request.WebServicePool;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A page element that loads its dynamic items with one call and shows them, {@code columns} to a
 * row, each as a picture, a title and a line of text; a tap on an item opens its screen. A failed
 * load shows the error view, and a tap on it loads again. The listener gets 2 for the first load
 * and 3 for a refresh, as in SelfViewFlipper.
 */
public abstract class DynListBase<T> extends LinearLayout implements ISelfViewDyn {

	/**
	 * Request kinds, passed to the request as its what; onResult maps anything other than LOAD to
	 * listener code 3.
	 */
	protected static final int LOAD = 1;
	protected static final int REFRESH = 2;

	protected Context context;
	protected FreePageVo headerLayout;
	protected ScrollView scroll;
	protected ArrayList<T> items = new ArrayList<T>();

	private final String url;
	private final String method;
	private final Map<String, Object> params;
	private final Type itemType;
	/**
	 * Cells per row. Must be at least 1, because showItems takes the item index modulo this value.
	 */
	private final int columns;
	private LoadDataProgress loadView;
	private LinearLayout itemsLayout;
	private ILoadDataEndListener loadEndListener;

	/**
	 * Bound to the main looper, so onResult runs on the UI thread and may touch views.
	 */
	private final Handler resultHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			onResult(msg.what, msg.getData().getString("soresult"));
		}
	};

	protected DynListBase(Context context, FreePageVo headerLayout, ScrollView scroll, String title, String url,
			String method, Map<String, Object> params, Type itemType, int columns) {
		super(context);
		this.context = context;
		this.headerLayout = headerLayout;
		this.scroll = scroll;
		this.url = url;
		this.method = method;
		this.params = params;
		this.itemType = itemType;
		this.columns = columns;
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.dyn_list_base, this, true);
		TextView titleView = (TextView) findViewById(R.id.dyn_list_tv_title);
		titleView.setText(title);
		titleView.setVisibility(StringUtil.isNotNull(title) ? VISIBLE : GONE);
		itemsLayout = (LinearLayout) findViewById(R.id.dyn_list_ll_items);
		loadView = (LoadDataProgress) findViewById(R.id.dyn_list_loaddata);
		// A retry is always sent as LOAD, so after a failed refresh the listener then gets code 2,
		// not 3.
		loadView.setInterfaceRef(new IReloadDataProgress() {
			@Override
			public void reloadData() {
				load(LOAD);
			}
		});
		// Runs the first request before any subclass constructor body has run, so load can rely
		// only on the fields set above.
		init();
	}

	/** The first load. */
	@Override
	public void init() {
		load(LOAD);
	}

	/** The request map of a sourced list: appId, sourceId, the first page and its size (10 by default). */
	protected static Map<String, Object> sourceParams(String sourceId, String pageSize) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("sourceId", sourceId);
		map.put("currPage", 1);
		// A size that StringUtil.isNotNull rejects is replaced by "10"; any other size is sent as
		// the string it came in as.
		map.put("pageSize", StringUtil.isNotNull(pageSize) ? pageSize : "10");
		return map;
	}

	protected void load(int what) {
		loadView.show(R.string.loaddata);
		// what goes in with resultHandler, and handleMessage hands msg.what on to onResult as the
		// load kind.
		WebServicePool pool = new WebServicePool(what, resultHandler, "json", PublicUtil.map2Json(params),
				"http://ws.service.example", url, method);
		pool.doRequest(pool);
	}

	private void onResult(int what, String result) {
		int code = what == LOAD ? 2 : 3;
		// On a failed check, items and the rows from an earlier load are left as they were; only
		// the error view and the listener react.
		if (!YYGYContants.checkResult(result)) {
			loadView.showError(R.string.loadfail, true, false, "255");
			if (loadEndListener != null) {
				loadEndListener.onLoadFail(code);
			}
			return;
		}
		items = parse(result);
		showItems();
		if (loadEndListener != null) {
			loadEndListener.onLoadSuccess(code);
		}
	}

	/** The items of a reply: its "item" array. */
	protected ArrayList<T> parse(String result) {
		List<T> list = JsonParserUtil.parseJson2List(result, itemType, "item");
		// A null parse becomes an empty list, which showItems turns into the no-data message. The
		// copy gives an ArrayList whatever List type the parser returns.
		return list == null ? new ArrayList<T>() : new ArrayList<T>(list);
	}

	private void showItems() {
		itemsLayout.removeAllViews();
		if (items.isEmpty()) {
			loadView.show(R.string.dyn_nodata, true, false, "255");
		} else {
			loadView.hidden();
		}
		LinearLayout row = null;
		for (int i = 0; i < items.size(); i++) {
			// Starts a new row every columns items. With 5 items and 3 columns, rows begin at i =
			// 0 and i = 3, and the second row holds 2 cells.
			if (i % columns == 0) {
				row = new LinearLayout(context);
				// The weight sum equals columns, so each cell of weight 1 takes 1/columns of the
				// width. A short last row leaves the rest empty instead of stretching its cells.
				row.setWeightSum(columns);
				itemsLayout.addView(row);
			}
			// Inflated against row only to get its layout params; attach is false because addView
			// below adds the cell with its own params.
			View cell = LayoutInflater.from(context).inflate(R.layout.dyn_list_item, row, false);
			final T item = items.get(i);
			bind(item, (RemoteImageView) cell.findViewById(R.id.dyn_item_iv),
					(TextView) cell.findViewById(R.id.dyn_item_tv_title),
					(TextView) cell.findViewById(R.id.dyn_item_tv_sub));
			cell.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					open(item);
				}
			});
			row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
	}

	/** Shows an item in its cell. */
	protected abstract void bind(T item, RemoteImageView pic, TextView title, TextView sub);

	/** Opens the screen of a tapped item. */
	protected abstract void open(T item);

	/** Starts the item's screen with its one extra. */
	protected void start(Class<?> screen, String key, String value) {
		Intent intent = new Intent(context, screen);
		intent.putExtra(key, value);
		context.startActivity(intent);
	}

	@Override
	public void initData() {
	}

	@Override
	public void onRefresh() {
		load(REFRESH);
	}

	@Override
	public void setLoadendListener(ILoadDataEndListener listener) {
		this.loadEndListener = listener;
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public boolean isCache() {
		return false;
	}

	@Override
	public boolean isOnMethod() {
		return false;
	}
}
