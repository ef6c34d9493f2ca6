package cn.cyrenia.mcd.vo.base;

import com.google.gson.JsonElement;

/**
 * 页面元素: the view type FreeViewFactory builds and its settings as given (customizedArgs).
 */
public class FreePageItemVo {
	private int viewType;
	/**
	 * Settings stay a raw JsonElement, so each view type can read its own shape.
	 */
	private JsonElement customizedArgs;
	private String s;

	public int getViewType() {
		return viewType;
	}

	public JsonElement getCustomizedArgs() {
		return customizedArgs;
	}

	/** The element's other parameter, handed on as the factory's s. */
	public String getS() {
		return s;
	}
}
