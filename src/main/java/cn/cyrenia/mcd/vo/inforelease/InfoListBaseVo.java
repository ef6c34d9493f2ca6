/*
 * Holds one entry shared by several info lists (a release, a category or a banner), each kind
 * filling only the fields it needs and leaving the rest null. The plain fields and their "2" twins
 * form two parallel sets, so one banner object carries two targets. Fields with only getters, such
 * as the ids, are set solely by reflective filling.
 */
package cn.cyrenia.mcd.vo.inforelease;

import java.io.Serializable;

import cn.cyrenia.mcd.vo.base.BaseReturnVo;

/** One release, category or banner entry of the info lists; a banner page packs a second entry in the "2" fields. */
public class InfoListBaseVo extends BaseReturnVo implements Serializable {

	/**
	 * Fixed at 1, so serialized copies stay readable while the field layout stays compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String infoReleaseId;
	private String title;
	private String picUrl;
	private String name;
	private String categoryAppSubId;
	private String categoryId;
	private String dynamicId;
	private String dynamicType;
	/**
	 * A second target, read and written apart from dynamicId and dynamicType; null when the entry
	 * carries only one.
	 */
	private String dynamicId2;
	private String dynamicType2;
	/**
	 * Has a setter but no getter, so outside code reads it back only through reflection.
	 */
	private String title2;
	private String picUrl2;

	public String getInfoReleaseId() {
		return infoReleaseId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCategoryAppSubId() {
		return categoryAppSubId;
	}

	public String getDynamicId() {
		return dynamicId;
	}

	public void setDynamicId(String dynamicId) {
		this.dynamicId = dynamicId;
	}

	public String getDynamicType() {
		return dynamicType;
	}

	public void setDynamicType(String dynamicType) {
		this.dynamicType = dynamicType;
	}

	public String getDynamicId2() {
		return dynamicId2;
	}

	public void setDynamicId2(String dynamicId2) {
		this.dynamicId2 = dynamicId2;
	}

	public String getDynamicType2() {
		return dynamicType2;
	}

	public void setDynamicType2(String dynamicType2) {
		this.dynamicType2 = dynamicType2;
	}

	public void setTitle2(String title2) {
		this.title2 = title2;
	}

	public String getPicUrl2() {
		return picUrl2;
	}

	public void setPicUrl2(String picUrl2) {
		this.picUrl2 = picUrl2;
	}

	public String getCategoryId() {
		return categoryId;
	}
}
