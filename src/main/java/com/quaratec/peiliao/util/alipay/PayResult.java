/*
 * Parses a semicolon-separated payment result string into status, result and memo, and prints them
 * back in key={value} form. All parsing happens in the constructor. A field stays null when the
 * input is null or empty, or when its segment is missing or malformed.
 */
package com.quaratec.peiliao.util.alipay;

/**
 * 支付宝支付结果：解析 resultStatus={..};result={..};memo={..}
 */
public class PayResult {

	private String resultStatus;
	private String result;
	private String memo;

	public PayResult(String rawResult) {
		if (rawResult == null || rawResult.length() == 0) {
			return;
		}
		for (String resultParam : rawResult.split(";")) {
			if (resultParam.startsWith("resultStatus=")) {
				resultStatus = gatValue(resultParam, "resultStatus");
			}
			if (resultParam.startsWith("result=")) {
				result = gatValue(resultParam, "result");
			}
			if (resultParam.startsWith("memo=")) {
				memo = gatValue(resultParam, "memo");
			}
		}
	}

	/**
	 * Returns the text between key={ and the last closing brace, so "memo={ok}" gives "ok".
	 * Returns null unless the segment starts exactly with the prefix and a brace comes after it.
	 */
	private String gatValue(String content, String key) {
		String prefix = key + "={";
		int start = content.indexOf(prefix);
		int end = content.lastIndexOf("}");
		if (start != 0 || end < prefix.length()) {
			return null;
		}
		return content.substring(prefix.length(), end);
	}

	@Override
	public String toString() {
		return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
