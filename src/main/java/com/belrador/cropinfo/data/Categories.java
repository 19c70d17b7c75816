package com.belrador.cropinfo.data;

import java.io.Serializable;

/**
 * A crop type, or a row of the navigation drawer: its name, id (tid) and image url.
 */
public class Categories implements Serializable {

	private String name;
	private int cId;
	private String url;

	public Categories() {
	}

	public Categories(String name, int cId, String url) {
		this.name = name;
		this.cId = cId;
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getcId() {
		return cId;
	}

	public void setcId(int cId) {
		this.cId = cId;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
