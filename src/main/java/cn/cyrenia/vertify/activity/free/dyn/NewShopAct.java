package cn.cyrenia.vertify.activity.free.dyn;

/**
 * 店铺: opened with "groupId"; shows it.
 */
public class NewShopAct extends DynPlainAct {
}
