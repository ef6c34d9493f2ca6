package cn.cyrenia.mcd.vo.inforelease;

import java.util.ArrayList;

/** One filter item of a sub-category's search template, with its options. */
public class InfoReleaseTemplateItemVo {

	private String type;
	private String name;
	private String infoReleaseTemplateItemId;
	/**
	 * This list is null until filled and has no setter.
	 */
	private ArrayList<InfoReleaseTemplateOptionVo> infoReleaseTemplateOptionsList;

	public String getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getInfoReleaseTemplateItemId() {
		return infoReleaseTemplateItemId;
	}

	public ArrayList<InfoReleaseTemplateOptionVo> getInfoReleaseTemplateOptionsList() {
		return infoReleaseTemplateOptionsList;
	}

	/** One option of a filter item; check is set by the filter popup. */
	public static class InfoReleaseTemplateOptionVo {

		private String name;
		private String infoReleaseTemplateOptionId;
		/**
		 * This is false on a new option. setCheck changes the very object held in this list.
		 */
		private boolean check;

		public String getName() {
			return name;
		}

		public String getInfoReleaseTemplateOptionId() {
			return infoReleaseTemplateOptionId;
		}

		public boolean isCheck() {
			return check;
		}

		public void setCheck(boolean check) {
			this.check = check;
		}
	}
}
