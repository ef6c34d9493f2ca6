/*
 * Holds the service account a chat is opened with: an id, a head image, the server JID, a display
 * name and an int type for the id. Every field can be set; the string fields start null and idType
 * starts at 0.
 */
package cn.cyrenia.mcd.vo.xmpp;

import java.io.Serializable;

/**
 * The merchant's customer-service account a chat is opened with.
 */
public class ServerInfoVo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A freshly built instance has idType 0 until setIdType is called, and 0 is not the
	 * live-service value 1.
	 */
	private String id;
	private String serviceHeadFace;
	private String serverJid;
	private String serviceName;
	/** what id names: 1 a live service */
	private int idType;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getServiceHeadFace() {
		return serviceHeadFace;
	}

	public void setServiceHeadFace(String serviceHeadFace) {
		this.serviceHeadFace = serviceHeadFace;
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

	public void setIdType(int idType) {
		this.idType = idType;
	}
}
