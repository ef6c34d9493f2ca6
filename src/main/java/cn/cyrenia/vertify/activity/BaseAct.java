package cn.cyrenia.vertify.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import java.util.Map;

import cn.cyrenia.ckj10888946.HQCHApplication;
import cn.cyrenia.ckj10888946.YYGYContants;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.jsonparse.JsonParserUtil;
import cn.cyrenia.mcd.vo.base.RetVo;
import cn.cyrenia.vertify.base.ClientPersionInfo;

/**
 * Base of the opened app's module screens: the member, toasts, reply checks and the loading dialog.
 */
public class BaseAct extends FragmentActivity {

	/**
	 * The activity itself serves as its context.
	 */
	protected Context mContext = this;
	protected Dialog loadDialog;
	/** 每页条数 */
	protected int pageSize = 10;
	private ClientPersionInfo info;

	public ClientPersionInfo getInfo() {
		if (info == null) {
			// Built on first use, once the activity exists, and kept for its lifetime.
			info = new ClientPersionInfo(this);
		}
		return info;
	}

	/** Whether a member is signed in; if not, opens the sign-in screen. */
	public boolean getIsLoginInfo() {
		// A null user id means signed out; the sign-in screen opens and the caller should stop.
		if (getInfo().getUserId() == null) {
			startActivity(new Intent(this, YYGYContants.getLoginClass()));
			return false;
		}
		return true;
	}

	public String map2Json(Map map) {
		return PublicUtil.map2Json(map);
	}

	public void initToast(String text) {
		initToast(text, Toast.LENGTH_SHORT);
	}

	public void initToast(String text, int length) {
		Toast.makeText(this, text, length).show();
	}

	public void initToast(int resId, int length) {
		Toast.makeText(this, resId, length).show();
	}

	public Dialog createLoadingDialog(int msg) {
		return HQCHApplication.createLoadingDialog(this, msg);
	}

	/** Success when retFlag is 1; toasts failToast or okToast (null: none). */
	public boolean checkResult(String result, String failToast, String okToast) {
		boolean ok = YYGYContants.checkResult(result);
		String toast = ok ? okToast : failToast;
		if (toast != null) {
			initToast(toast);
		}
		return ok;
	}

	public boolean checkResult(String result, String failToast) {
		return checkResult(result, failToast, null);
	}

	/** The reply's RetVo, or null (with failToast) when the reply can't be read. */
	public RetVo getRetResult(String result, String failToast) {
		RetVo ret = null;
		// A parse error is handled like a null result: both give null and the fail toast.
		try {
			ret = JsonParserUtil.parseJson2Vo(result, RetVo.class);
		} catch (Exception e) {
			// not a reply object
		}
		// A null failToast means no toast, which checkResultRetMsg uses for its second parse.
		if (ret == null && failToast != null) {
			initToast(failToast);
		}
		return ret;
	}

	/** Success when retFlag is 1; otherwise toasts the server's message, or failToast without one. */
	public boolean checkResultShowRet(String result, String failToast) {
		RetVo ret = getRetResult(result, failToast);
		if (ret == null) {
			return false;
		}
		if (ret.getRetFlag() != 1) {
			initToast(ret.getRetMsg() != null && ret.getRetMsg().length() > 0 ? ret.getRetMsg() : failToast);
			return false;
		}
		return true;
	}

	/** Like checkResultShowRet, and on success toasts the server's message when it gives one. */
	public boolean checkResultRetMsg(String result, String failToast) {
		boolean ok = checkResultShowRet(result, failToast);
		if (ok) {
			// The reply is parsed again; it parsed once in checkResultShowRet, so ret is not null
			// here.
			RetVo ret = getRetResult(result, null);
			if (ret.getRetMsg() != null && ret.getRetMsg().length() > 0) {
				initToast(ret.getRetMsg());
			}
		}
		return ok;
	}
}
