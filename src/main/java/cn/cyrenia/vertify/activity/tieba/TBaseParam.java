package cn.cyrenia.vertify.activity.tieba;

/** The forum screens' shared settings: the title bar colour and the forum (tieba) open. */
public class TBaseParam {

	/**
	 * Both fields are static and stay null until something assigns them.
	 */
	public static String TOPMENU_BGCOLOR;
	public static String TB_ID;
}
