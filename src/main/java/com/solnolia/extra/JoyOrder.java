/*
 * Plain mutable holder for two strings, set by the constructor and replaceable through setters,
 * with no checks, so either may be null.
 */
package com.solnolia.extra;

/**
 * Simple wrapper class holding an order and its extension.
 */
public class JoyOrder {
	
	private String order;
	private String extension;
	
	public JoyOrder(String order, String extension) {
		this.order = order;
		this.extension = extension;
	}

	public String getExtension() {
		return extension;
	}

	public String getOrder() {
		return order;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public void setOrder(String order) {
		this.order = order;
	}
	

}
