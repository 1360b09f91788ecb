/*
 * Carries one saved worksheet between client and server as a plain Serializable bean: each getter
 * returns exactly what its setter stored, with no checks and no defaults beyond Java's own.
 */
package bb.app.m2.whatif;

import java.io.Serializable;
import java.util.Date;

/**
 * A saved what-if worksheet: name, comments, the trial data (text), owner, whether other users
 * see it, and when it last changed.
 */
public class WhatifWorksheetVO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * An int, so a worksheet whose id was never set reads 0 rather than null.
	 */
	private int id;
	private String name;
	private String comments;
	private String data;
	private String owner;
	private boolean publicVisible;
	/**
	 * The getter hands back the stored Date object itself, so changing that object changes this
	 * worksheet's value.
	 */
	private Date lastChangeDate;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public boolean isPublicVisible() {
		return publicVisible;
	}

	public void setPublicVisible(boolean publicVisible) {
		this.publicVisible = publicVisible;
	}

	public Date getLastChangeDate() {
		return lastChangeDate;
	}

	public void setLastChangeDate(Date lastChangeDate) {
		this.lastChangeDate = lastChangeDate;
	}
}
