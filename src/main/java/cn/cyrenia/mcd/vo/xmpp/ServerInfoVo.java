package cn.cyrenia.mcd.vo.xmpp;

import java.io.Serializable;

/**
 * A merchant to chat with.
 */
public class ServerInfoVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String serverJid;
	private String serviceName;
	private String serviceHeadFace;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getServerJid() {
		return serverJid;
	}

	public void setServerJid(String serverJid) {
		this.serverJid = serverJid;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getServiceHeadFace() {
		return serviceHeadFace;
	}

	public void setServiceHeadFace(String serviceHeadFace) {
		this.serviceHeadFace = serviceHeadFace;
	}
}
