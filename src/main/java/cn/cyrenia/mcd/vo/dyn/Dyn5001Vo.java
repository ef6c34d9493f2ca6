/*
 * Read-only form settings: the form id, its title and the button's name.
 */
package cn.cyrenia.mcd.vo.dyn;

/**
 * 自定义表单的配置 (type 5001).
 */
public class Dyn5001Vo {
	private String formId;
	private String title;
	private String btnName;

	public String getFormId() {
		return formId;
	}

	public String getTitle() {
		return title;
	}

	public String getBtnName() {
		return btnName;
	}
}
