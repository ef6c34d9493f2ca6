package cn.cyrenia.mcd.vo.free;

/** The id of an order the server has just made. */
public class OrderIdVo {

	/**
	 * The id is text as the server sent it, and null if absent.
	 */
	private String orderId;

	public String getOrderId() {
		return orderId;
	}
}
