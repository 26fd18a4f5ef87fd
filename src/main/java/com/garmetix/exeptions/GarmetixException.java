/*
 * Base checked exception for this package; its subclasses supply only a message string.
 */
package com.garmetix.exeptions;

public class GarmetixException extends Exception {
	private static final long	serialVersionUID	= -2814920404963776663L;

	public GarmetixException(String msg) {
		super(msg);
	}
}
