package cn.cyrenia.mcd.vo.free;

/**
 * 列表的一项.
 */
public class SelfListViewItem2Vo extends SelfBaseItemVo {
}
