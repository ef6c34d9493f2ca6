package cn.cyrenia.mcd.vo.free;

/**
 * 列表的配置 (types 7, 4001-4003); its items come from the same JSON.
 */
public class SelfListViewItemVo extends SelfBaseItemVo {
}
