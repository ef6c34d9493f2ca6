package cn.cyrenia.mcd.vo.dyn;

/**
 * 商品模板的配置 (types 5004, 5005, 5013, 5014, 5031-5033, 5051-5054): the source whose products it lists.
 */
public class DynProductVo extends DynMsgListVo {
}
