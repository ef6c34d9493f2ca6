/*
 * Opens an app chosen from the list. It reads "app" and "type" from the intent, shows the app's
 * name and icon, and then either reuses the start data kept in the app's resource dir or fetches
 * it again. A fetch posts "clientBase" through WebServicePool; the handler takes message
 * LOAD_CLIENT and passes its "soresult" text to onClientBase, which writes the file, records the
 * fetch time and opens the app. openApp copies the parsed switches into HQCHApplication's static
 * fields and sets CLIENT_FLAG before starting Main, which reads the same file back from that
 * flag's dir. load shows progress and errors and, through IReloadDataProgress, calls reloadData
 * for a retry.
 */
package cn.cyrenia.ckj10888946.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import cn.cyrenia.ckj10888946.HQCHApplication;
import cn.cyrenia.ckj10888946.Main;
import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.ckj10888946.YYGYContants;
import cn.cyrenia.mcd.db.AppsHistoryManager;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.jsonparse.JsonParserUtil;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.base.ClientBaseVo;
import cn.cyrenia.mcd.vo.model.AppListResult;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.RemoteImageView;
import cn.cyrenia.vertify.base.YygyResourceDirGenerator;
import cn.cyrenia.vertify.network.request.WebServicePool;

/**
 * Opens an app from my apps ("type", "app"): shows it, fetches its start data unless the kept copy
 * is newer than the app's last update, keeps it as ViewConstant.STARTUP_FILE in the app's
 * resource dir, sets the app's flag and switches, and starts Main.
 */
public class DownLoadAppActivity extends BaseActivity implements IReloadDataProgress {

	/**
	 * Used both as the request id given to WebServicePool and as the message code the handler
	 * checks.
	 */
	private static final int LOAD_CLIENT = 1;

	private AppListResult.AppVo app;
	private int type;
	private File startupFile;
	/**
	 * Made without a Looper, so it is bound to the thread that creates the activity, and
	 * onClientBase runs there.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == LOAD_CLIENT) {
				onClientBase(msg.getData().getString("soresult"));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_app_layout);
		app = (AppListResult.AppVo) getIntent().getSerializableExtra("app");
		// When the caller sends no type, STARTUP_APPLICATION is used; the value is only passed on
		// as "type" in the request.
		type = getIntent().getIntExtra("type", ViewConstant.STARTUP_APPLICATION);
		findViewById(R.id.btn_right).setVisibility(View.GONE);
		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		load = (LoadDataProgress) findViewById(R.id.wid_loaddata);
		load.setInterfaceRef(this);
		// A missing app closes the screen before any of its fields are read.
		if (app == null) {
			finish();
			return;
		}
		((TextView) findViewById(R.id.tv_title)).setText(app.getAppName());
		((TextView) findViewById(R.id.download_app_tv_name)).setText(app.getAppName());
		((RemoteImageView) findViewById(R.id.download_app_iv_icon)).setImageUrl(app.getAppIcon());
		// Each app has its own file, in the resource dir of its clientFlag.
		startupFile = new File(YygyResourceDirGenerator.getInstance(app.getClientFlag()).getResourceDir(),
				ViewConstant.STARTUP_FILE);
		// An app with no lastTime has never been fetched, so the kept file isn't even read; a
		// missing or unreadable file also gives null here.
		String kept = StringUtil.isNull(app.getLastTime()) ? null : readKept();
		// The kept copy is reused only when it was read, lastTime compares as text at or after
		// updateTime (turned into a string first), and openApp manages to parse it; openApp has
		// already finished the screen then, so nothing more runs. Any other case falls through to
		// a fetch.
		if (kept != null && app.getLastTime().compareTo(app.getUpdateTime() + "") >= 0 && openApp(kept)) {
			return;
		}
		reloadData();
	}

	/** Fetches the app's start data. */
	@Override
	public void reloadData() {
		load.show(R.string.loaddata);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("clientFlag", app.getClientFlag());
		map.put("type", type);
		// Info returns null when nobody is signed in, and that null goes into the request as it
		// is.
		map.put("userId", new Info(context).getUserId());
		WebServicePool pool = new WebServicePool(LOAD_CLIENT, handler, "json", PublicUtil.map2Json(map),
				"http://ws.cms.example", YYGYContants.UPDATA_SUBURL, "clientBase");
		pool.doRequest(pool);
	}

	private void onClientBase(String result) {
		// A reply whose retFlag isn't 1, or that isn't JSON, shows the load-failed error instead
		// of opening anything.
		if (!YYGYContants.checkResult(result)) {
			load.showError(R.string.loadfail, true, false, "255");
			return;
		}
		try {
			// The file is written before openApp because Main reads it back; a failed write or
			// history update is only printed, and opening goes on with the reply text.
			Files.write(startupFile.toPath(), result.getBytes(StandardCharsets.UTF_8));
			// A non-empty lastTime in the history marks the app as fetched; the next open compares
			// that time with updateTime.
			new AppsHistoryManager(this).updateLastTime(new Info(context).getUserId(), app.getId(),
					PublicUtil.getFormatTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A reply can pass checkResult and still not parse as ClientBaseVo; in that case the same
		// error is shown.
		if (!openApp(result)) {
			load.showError(R.string.loadfail, true, false, "255");
		}
	}

	private String readKept() {
		try {
			return new String(Files.readAllBytes(startupFile.toPath()), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	/** Makes the app the current client and starts its home screen; false when the data can't be read. */
	private boolean openApp(String json) {
		ClientBaseVo vo = JsonParserUtil.parseJson2Vo(json, ClientBaseVo.class);
		if (vo == null) {
			return false;
		}
		// These statics apply to the whole application, and CLIENT_FLAG also chooses which
		// resource dir Main reads the start data from.
		HQCHApplication.CLIENT_FLAG = app.getClientFlag();
		HQCHApplication.mDirGenerator = YygyResourceDirGenerator.getInstance(app.getClientFlag());
		HQCHApplication.isIndependent = vo.isIndependent();
		HQCHApplication.haveFreeLogin = vo.isHaveFreeLogin();
		HQCHApplication.haveThirdLogin = vo.isHaveThirdLogin();
		HQCHApplication.haveInfoLocation = vo.isHaveInfoLocation();
		HQCHApplication.haveService = vo.getHaveService();
		HQCHApplication.haveSpread = vo.getHaveSpread();
		HQCHApplication.haveMiniApp = vo.getHaveMiniApp();
		HQCHApplication.haveTieba = vo.getHaveTieba();
		HQCHApplication.haveMsg = vo.getHaveMsg();
		load.hidden();
		startActivity(new Intent(this, Main.class));
		// Only this path sets a result, so the list screen sees SUCCESS only when an app was
		// actually opened.
		setResult(ViewMyAppList.SUCCESS);
		finish();
		return true;
	}
}
