/*
 * Takes the resultStatus value out of Alipay's semicolon-separated result string.
 */
package cn.cyrenia.mcd.vo.buy;

/**
 * Alipay's pay result string, resultStatus={9000};memo={..};result={..}: its status.
 */
public class PayResult {
	private String resultStatus;

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		// For example, resultStatus={9000};memo={} gives "9000"; with null input or no such part,
		// the status stays null.
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus={") && part.endsWith("}")) {
				resultStatus = part.substring("resultStatus={".length(), part.length() - 1);
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
