package cn.cyrenia.vertify.activity.free.dyn;

/**
 * 付费内容: opened with "sourceId"; shows it.
 */
public class DynPaySourceBase extends DynPlainAct {
}
