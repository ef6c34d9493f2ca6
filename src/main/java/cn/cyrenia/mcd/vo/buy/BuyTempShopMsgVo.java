package cn.cyrenia.mcd.vo.buy;

import java.io.Serializable;

/**
 * A shop message shown for a while.
 */
public class BuyTempShopMsgVo implements Serializable {
}
