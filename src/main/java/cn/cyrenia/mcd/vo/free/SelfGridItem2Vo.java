package cn.cyrenia.mcd.vo.free;

/**
 * 宫格的一格.
 */
public class SelfGridItem2Vo extends SelfBaseItemVo {
}
