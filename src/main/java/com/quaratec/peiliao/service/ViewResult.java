package com.quaratec.peiliao.service;

/**
 * The envelope of every answer of the app's server: ok, a login flag asking the app to log in
 * again, an error or success text, needRegister for an unknown third-party account, and the
 * result (read through toString(), then parsed again where it is JSON).
 */
public class ViewResult {
	private boolean ok;
	private boolean login;
	private String errorMsg;
	private String successMsg;
	private boolean needRegister;
	/**
	 * Holds whatever the JSON parser produced. The tasks call toString() on it and parse that
	 * again into a model. It is null when the answer carries none, which the tasks check first.
	 */
	private Object result;

	public boolean isOk() {
		return ok;
	}

	public void setOk(boolean ok) {
		this.ok = ok;
	}

	public boolean isLogin() {
		return login;
	}

	public void setLogin(boolean login) {
		this.login = login;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public String getSuccessMsg() {
		return successMsg;
	}

	public void setSuccessMsg(String successMsg) {
		this.successMsg = successMsg;
	}

	public boolean isNeedRegister() {
		return needRegister;
	}

	public void setNeedRegister(boolean needRegister) {
		this.needRegister = needRegister;
	}

	public Object getResult() {
		return result;
	}

	public void setResult(Object result) {
		this.result = result;
	}
}
