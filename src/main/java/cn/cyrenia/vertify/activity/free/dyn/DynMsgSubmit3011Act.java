package cn.cyrenia.vertify.activity.free.dyn;

/**
 * 表单: opened with "jumpType" (int) and "formId"; shows them.
 */
public class DynMsgSubmit3011Act extends DynPlainAct {
}
