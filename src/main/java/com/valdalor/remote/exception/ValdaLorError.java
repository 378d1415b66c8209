/*
 * Wraps a message and a cause in an unchecked exception, so methods that throw it declare no
 * throws clause.
 */
package com.valdalor.remote.exception;

/**
 * Unchecked error for failures the caller cannot recover from, such as a DAO that cannot reach
 * the database.
 */
public class ValdaLorError extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public ValdaLorError( String message, Throwable cause) {
		super( message, cause);
	}
}
