package cn.cyrenia.vertify.network.request;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import cn.cyrenia.ckj10888946.view.ViewConstant;

/**
 * One SOAP 1.1 call: the method in its namespace with one string argument, the reply's return text.
 */
public class WebServiceRequest {

	/** 没有结果的标识 */
	public static final String NO_DATA = ViewConstant.NO_DATA;
	/** 访问不到WebService的情况 */
	public static final String WEB_ERROR = ViewConstant.ERROR;

	/**
	 * Calls the method and returns its result text, NO_DATA for an empty result, or WEB_ERROR when
	 * the service can't be reached or answers with a fault.
	 */
	public static String call(String url, String namespace, String method, String argName, String argValue) {
		// The method element carries the ns prefix, while the argument element has none, so it is
		// in no namespace. Only the argument's value is escaped; method, argName and namespace go
		// in as given.
		String envelope = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
				+ "<ns:" + method + " xmlns:ns=\"" + namespace + "\"><" + argName + ">" + escape(argValue) + "</"
				+ argName + "></ns:" + method + "></soap:Body></soap:Envelope>";
		try {
			String reply = NetWorkRequest.post(url, "text/xml; charset=utf-8",
					envelope.getBytes(StandardCharsets.UTF_8), namespace + "/" + method);
			String result = parseReturn(reply);
			// A missing or empty return element gives NO_DATA. A SOAP 1.1 fault comes with a
			// non-200 status, so it throws in post and gives WEB_ERROR.
			return result == null || result.length() == 0 ? NO_DATA : result;
		} catch (Exception e) {
			return WEB_ERROR;
		}
	}

	/** The text of the reply's first element under its method response. */
	private static String parseReturn(String reply) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Without namespace awareness, getElementsByTagNameNS would not match Body by the envelope
		// namespace, whatever prefix the reply uses.
		factory.setNamespaceAware(true);
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document doc = builder.parse(new ByteArrayInputStream(reply.getBytes(StandardCharsets.UTF_8)));
		NodeList bodies = doc.getElementsByTagNameNS("http://schemas.xmlsoap.org/soap/envelope/", "Body");
		if (bodies.getLength() == 0) {
			return null;
		}
		// Body's first element child is taken as the method response, and its first element child
		// as the return value. The text and whitespace between elements are skipped.
		Element response = firstChild((Element) bodies.item(0));
		Element ret = response == null ? null : firstChild(response);
		// getTextContent joins all text under the element, including text inside any nested
		// elements.
		return ret == null ? null : ret.getTextContent();
	}

	private static Element firstChild(Element parent) {
		for (org.w3c.dom.Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				return (Element) n;
			}
		}
		return null;
	}

	private static String escape(String s) {
		// "&" is replaced first, so the "&" of the entities added after it is not escaped a second
		// time.
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
