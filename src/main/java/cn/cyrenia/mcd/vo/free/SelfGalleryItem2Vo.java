package cn.cyrenia.mcd.vo.free;

/**
 * gallery的一张.
 */
public class SelfGalleryItem2Vo extends SelfBaseItemVo {
}
