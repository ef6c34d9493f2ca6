package cn.cyrenia.mcd.vo.free;

/**
 * 轮播的一张.
 */
public class SelfAnimaItem2Vo extends SelfBaseItemVo {
}
