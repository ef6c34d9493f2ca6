package cn.cyrenia.ckj10888946;

import android.os.Bundle;
import android.widget.Toast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import cn.cyrenia.ckj10888946.view.ViewConstant;
import cn.cyrenia.mcd.util.jsonparse.JsonParserUtil;
import cn.cyrenia.mcd.vo.base.ClientBaseVo;
import cn.cyrenia.vertify.activity.FreeAct;
import cn.cyrenia.vertify.base.YygyResourceDirGenerator;

/**
 * The opened app's home screen: its home page from the start data that DownLoadAppActivity kept
 * (ViewConstant.STARTUP_FILE in the app's resource dir).
 */
public class Main extends FreeAct {

	/** The opened app's start data. */
	public static ClientBaseVo clientBaseVo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the start data is read, so this screen is registered even when it closes at
		// once below.
		HQCHApplication.mainActivity = this;
		// The file is found under CLIENT_FLAG, which DownLoadAppActivity.openApp sets before it
		// starts this screen.
		File file = new File(YygyResourceDirGenerator.getInstance(HQCHApplication.CLIENT_FLAG).getResourceDir(),
				ViewConstant.STARTUP_FILE);
		try {
			clientBaseVo = JsonParserUtil.parseJson2Vo(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8),
					ClientBaseVo.class);
		} catch (Exception e) {
			// A missing, unreadable or unparsable file all end here; the screen then toasts and
			// closes instead of showing a page.
			clientBaseVo = null;
		}
		if (clientBaseVo == null) {
			initToast(getString(R.string.free_start_fail), Toast.LENGTH_SHORT);
			finish();
			return;
		}
		showPage(clientBaseVo.getHomePage());
	}
}
