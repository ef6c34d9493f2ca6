package cn.cyrenia.mcd.vo.free;

/**
 * 360全景的一张.
 */
public class Self360Item2Vo extends SelfBaseItemVo {
}
