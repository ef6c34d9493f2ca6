package cn.cyrenia.vertify.activity.reserve.liveService;

import cn.cyrenia.vertify.activity.free.dyn.DynPlainAct;

/**
 * 生活服务分类: opened by the headline ticker with "liveServiceSortSourceId"; shows it.
 */
public class LiveServiceBase extends DynPlainAct {
}
