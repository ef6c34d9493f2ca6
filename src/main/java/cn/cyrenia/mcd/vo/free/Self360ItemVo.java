package cn.cyrenia.mcd.vo.free;

/**
 * 360全景的配置 (type 12).
 */
public class Self360ItemVo extends SelfBaseItemVo {
}
