/*
 * A serializable crop entry with five private string fields: id, title, body, crop type and image
 * address, each reached only through its getter and setter. All five start as null, unlike the
 * label defaults used in CropInfoItem.
 */
package com.belrador.cropinfo.data;

import java.io.Serializable;

public class CropinfoItemKn implements Serializable{

	public String getNid() {
		return nid;
	}

	public void setNid(String nid) {
		this.nid = nid;
	}

	public String getNode_title() {
		return node_title;
	}

	public void setNode_title(String node_title) {
		this.node_title = node_title;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	private String nid;
	private String node_title;
	private String body;
	private String crop_type;
	private String imageURl;

	public String getCrop_type() {
		return crop_type;
	}

	public void setCrop_type(String crop_type) {
		this.crop_type = crop_type;
	}

	public String getImageURl() {
		return imageURl;
	}

	public void setImageURl(String imageURl) {
		this.imageURl = imageURl;
	}

}
