package cn.cyrenia.mcd.vo.free;

/**
 * 分组列表的配置 (type 8).
 */
public class SelfMutiListViewItemVo extends SelfBaseItemVo {
}
