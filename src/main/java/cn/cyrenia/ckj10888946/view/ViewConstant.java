/*
 * Shared string and int constants for result codes, dialog ids, startup types and a data file name
 * used by the view screens.
 */
package cn.cyrenia.ckj10888946.view;

/**
 * 常量定义
 * 
 */
public class ViewConstant {
	
	public static String NO_DATA = "000";//没有结果的标识
	/**
	 * ViewMyAppList's handler compares the soresult text with this value to tell a failed request
	 * from data.
	 */
	public static final String ERROR = "-1";
	public static String WEB_ERROR = "404";//根本访问不到WebService的情况
	
	//弹出dialog用的
	public static final int DIALOG_EXIT = 1;
	public static final int DIALOG_LEGAL = 2;
	public static final int DIALOG_SD_ERROR = 3;
	
	//启动页面用的
	public static final int STARTUP_APPLICATION = 1;
	public static final int STARTUP_TEMPLETE = 2;//模板ID为2的内容页
		
	/**
	 * 储存启动页面数据文件名称
	 */
	public static final String STARTUP_FILE = "clientBase.json";
	
	//canvasId  页面组的ID
	public static final String CONTENT_ACTIVITY_PAGEGROUP = "PageGroup";
	
}
