package cn.cyrenia.vertify.activity.reserve.liveService;

import cn.cyrenia.vertify.activity.free.dyn.DynPlainAct;

/**
 * 店铺信息 (生活服务): opened by the headline ticker and the advanced search with "shopId"; shows it.
 */
public class LiveServiceDetailHome extends DynPlainAct {
}
