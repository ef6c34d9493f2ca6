package cn.cyrenia.mcd.vo.dyn;

import java.util.ArrayList;

import cn.cyrenia.mcd.vo.base.SourceVo;

/** 高级搜索 (3012): the source searched, or with isMultiSource "1" one source per selectable data id. */
public class Dyn3012Vo {

	private String sourceId;
	/**
	 * This is a text flag; null or any value other than "1" leaves the single sourceId in use.
	 */
	private String isMultiSource;
	private ArrayList<SourceVo> multiSource;

	public String getSourceId() {
		return sourceId;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public String getIsMultiSource() {
		return isMultiSource;
	}

	public ArrayList<SourceVo> getMultiSource() {
		return multiSource;
	}
}
