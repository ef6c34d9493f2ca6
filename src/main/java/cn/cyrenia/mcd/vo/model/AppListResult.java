package cn.cyrenia.mcd.vo.model;

import java.io.Serializable;
import java.util.List;

/**
 * The apps built for a user (the CMS appList reply).
 */
public class AppListResult {

	/**
	 * This list is null until filled. Check before iterating.
	 */
	private List<AppVo> item;

	public List<AppVo> getItem() {
		return item;
	}

	/** One app: its id, name, icon, client flag and the time of its last update. */
	public static class AppVo implements Serializable {
		private String id;
		private String appName;
		private String appIcon;
		/**
		 * The client flag is kept as a string. Compare it with equals.
		 */
		private String clientFlag;
		/**
		 * Both times are text, and their format is not checked here.
		 */
		private String updateTime;
		private String lastTime;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getAppName() {
			return appName;
		}

		public void setAppName(String appName) {
			this.appName = appName;
		}

		public String getAppIcon() {
			return appIcon;
		}

		public void setAppIcon(String appIcon) {
			this.appIcon = appIcon;
		}

		public String getClientFlag() {
			return clientFlag;
		}

		public void setClientFlag(String clientFlag) {
			this.clientFlag = clientFlag;
		}

		public String getUpdateTime() {
			return updateTime;
		}

		public void setUpdateTime(String updateTime) {
			this.updateTime = updateTime;
		}

		/** When the app's start data was last fetched; empty when it must be fetched again. */
		public String getLastTime() {
			return lastTime;
		}

		public void setLastTime(String lastTime) {
			this.lastTime = lastTime;
		}
	}
}
