package cn.cyrenia.mcd.vo.free;

/**
 * gallery的配置 (types 10, 4011-4013).
 */
public class SelfGalleryItemVo extends SelfBaseItemVo {
}
