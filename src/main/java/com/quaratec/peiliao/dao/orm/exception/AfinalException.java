package com.quaratec.peiliao.dao.orm.exception;

/**
 * Unchecked exception thrown when the data access framework encounters
 * an internal error.
 */
public class AfinalException extends RuntimeException {
	/**
	 * A fixed value keeps serialized instances compatible across builds.
	 */
	private static final long serialVersionUID = 1L;
}
