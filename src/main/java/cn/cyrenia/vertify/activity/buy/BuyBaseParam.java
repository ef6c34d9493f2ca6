package cn.cyrenia.vertify.activity.buy;

/**
 * Request codes of the screens that the order confirmation starts for a result.
 */
public class BuyBaseParam {
	/**
	 * Each code tells apart whose result came back, so the three must stay distinct.
	 */
	public static final int REQUEST_CODE_GET_ADDRESS = 101;
	public static final int REQUEST_CODE_GET_REMARK = 102;
	public static final int REQUEST_CODE_GET_COUPONID = 103;
}
