/*
 * Immutable menu entry at a position, identified either by a code or by a label and icon URL.
 */
package com.misatia.prettydaily.c;

public class MenuItem2 {
	private final int position;
	private final String code;
	private final String label;
	private final String iconUrl;
	
	/**
	 * Code-based entry; the label and icon URL are set to empty strings.
	 */
	public MenuItem2(String code, int position) {
		this.code = code;
		this.label = "";
		this.iconUrl = "";
		this.position = position;
	}
	
	/**
	 * Label-based entry; the code is fixed to "-1".
	 */
	public MenuItem2(String label, String iconUrl, int position) {
		this.code = "-1";
		this.label = label;
		this.iconUrl = iconUrl;
		this.position = position;
	}
	
	public String getCode() {
		return code;
	}
	
	public int getPosition() {
		return this.position;
	}

	public String getLabel() {
		return label;
	}

	public String getIconUrl() {
		return iconUrl;
	}

}
