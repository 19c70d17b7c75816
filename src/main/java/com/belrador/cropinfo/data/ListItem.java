package com.belrador.cropinfo.data;

import java.io.Serializable;

/**
 * One title and its HTML description, a row of the section detail.
 */
public class ListItem implements Serializable {

	private String title;
	private String description;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
