package cn.cyrenia.vertify.activity.free.dyn;

/**
 * 个人中心 (module 5006): the extras it hands to the message centre.
 */
public class DynPersonCenter5006 {
	/** the Dyn5006Vo */
	public static final String PARAM_CENTERVO = "centerVo";
	/** the screen's title */
	public static final String PARAM_TITLE = "title";
}
