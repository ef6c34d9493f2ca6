package cn.cyrenia.vertify.network;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.ckj10888946.view.BaseActivity;

/**
 * Prompts, on the screen in front, to fetch a newer version from its URL.
 */
public class VersionUpdateManager {

	private final String verUrl;

	/** type "1": the prompt of the automatic check */
	public VersionUpdateManager(String verUrl, String type) {
		this.verUrl = verUrl;
	}

	public void checkUpdate() {
		final Activity activity = BaseActivity.getCurrent();
		// With no screen in front, the dialog has nothing to attach to, so the check ends without
		// any prompt.
		if (activity == null) {
			return;
		}
		new AlertDialog.Builder(activity).setTitle(R.string.alertTitle).setMessage("软件有新版本!马上更新?")
				.setPositiveButton(R.string.alertYES, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The URL is handed to whatever app handles ACTION_VIEW for it. With no
						// such app, startActivity throws ActivityNotFoundException.
						activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(verUrl)));
					}
				}).setNegativeButton(R.string.alertNO, null).create().show();
	}
}
