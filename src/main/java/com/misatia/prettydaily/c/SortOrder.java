/*
 * Holds an integer sort order, exposed only through getOrder.
 */
package com.misatia.prettydaily.c;

public class SortOrder {
	private final int order;
	private final String emptyLabel;
	private final String emptyDescription;
	
	public SortOrder(int order) {
		this.order = order;
		this.emptyLabel = "";
		this.emptyDescription = "";
	}
	

	public int getOrder() {
		return order;
	}

}
