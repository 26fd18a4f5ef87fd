/*
 * Checked exception with a fixed English message, so it needs no Context.
 */
package com.garmetix.exeptions;

public class MoreThanOneResult extends GarmetixException {

	private static final long	serialVersionUID	= 2096240208184142476L;

	public MoreThanOneResult() {
		super("more than one result");
	}
}
