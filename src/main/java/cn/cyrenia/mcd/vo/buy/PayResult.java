package cn.cyrenia.mcd.vo.buy;

/**
 * The text that Alipay's PayTask.pay returns, "resultStatus={..};memo={..};result={..}", split into
 * its parts.
 */
public class PayResult {

	private String resultStatus;
	private String result;
	private String memo;

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus")) {
				resultStatus = value(part, "resultStatus");
			} else if (part.startsWith("result")) {
				result = value(part, "result");
			} else if (part.startsWith("memo")) {
				memo = value(part, "memo");
			}
		}
	}

	private static String value(String part, String key) {
		String v = part.substring(key.length()).trim();
		if (v.startsWith("={") && v.endsWith("}")) {
			return v.substring(2, v.length() - 1);
		}
		return v.startsWith("=") ? v.substring(1) : v;
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getMemo() {
		return memo;
	}

	public String getResult() {
		return result;
	}
}
