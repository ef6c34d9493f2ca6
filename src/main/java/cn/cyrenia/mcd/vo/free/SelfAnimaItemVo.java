package cn.cyrenia.mcd.vo.free;

/**
 * 轮播动画的配置 (type 11).
 */
public class SelfAnimaItemVo extends SelfBaseItemVo {
}
