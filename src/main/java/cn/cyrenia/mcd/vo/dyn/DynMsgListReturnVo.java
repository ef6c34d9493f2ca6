package cn.cyrenia.mcd.vo.dyn;

import java.io.Serializable;

/** One message of a message list; the detail screen opens it by id. */
public class DynMsgListReturnVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
