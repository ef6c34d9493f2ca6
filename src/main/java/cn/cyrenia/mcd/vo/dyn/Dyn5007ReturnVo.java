package cn.cyrenia.mcd.vo.dyn;

/** A message of the 5007 lists; its detail screen opens it by id, as any message. */
public class Dyn5007ReturnVo extends DynMsgListReturnVo {

	/**
	 * This class adds no fields, so it carries exactly what DynMsgListReturnVo does.
	 */
	private static final long serialVersionUID = 1L;
}
