/*
 * Holds one tableware choice as display text plus a selection flag, which starts false until
 * setSelect(true) is called.
 */
package cn.cyrenia.mcd.vo.takeaway;

/**
 * A tableware count choice, e.g. "2份".
 */
public class TablewareVo {

	private String number;
	private boolean select;

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
