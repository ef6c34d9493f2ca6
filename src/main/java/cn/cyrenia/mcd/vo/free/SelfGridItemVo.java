package cn.cyrenia.mcd.vo.free;

/**
 * 宫格的配置 (types 9, 4006-4008).
 */
public class SelfGridItemVo extends SelfBaseItemVo {
}
