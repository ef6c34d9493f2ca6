package cn.cyrenia.mcd.vo.dyn;

/**
 * RSS列表模板的配置 (type 5003): the RSS source whose entries it lists.
 */
public class DynRss5003Vo extends DynMsgListVo {
}
