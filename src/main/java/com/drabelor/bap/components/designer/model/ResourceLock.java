/*
 * Describes a lock on a resource through a one-character lockType code plus owner, project and
 * notes strings. It answers state questions by comparing lockType with the four public constants.
 * isLocked is true for both the LOCKED and DELETE codes, so a resource marked for deletion also
 * counts as locked, while isFree and isReadWrite each match a single code.
 */
package com.drabelor.bap.components.designer.model;

import java.io.Serializable;

public class ResourceLock implements Serializable {

	public static final String FREE = "R";
	public static final String LOCKED = "*";
	public static final String DELETE = "D";
	public static final String READ_WRITE = " ";
	private String lockType;
	private String owner;
	private String project;
	private String notes;

	public String getLockType() {
		return lockType;
	}

	public void setLockType(String lockType) {
		this.lockType = lockType;
	}

	/**
	 * Each check calls equals on a constant, so a null lockType makes every is-method return
	 * false.
	 */
	public boolean isFree() {
		return FREE.equals(lockType);
	}

	public boolean isReadWrite() {
		return READ_WRITE.equals(lockType);
	}

	public boolean isDelete() {
		return DELETE.equals(lockType);
	}

	public boolean isLocked() {
		return LOCKED.equals(lockType) || DELETE.equals(lockType);
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getProject() {
		return project;
	}

	public void setProject(String project) {
		this.project = project;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public ResourceLock() {
		super();
	}

	public ResourceLock(String lockType, String owner, String project,
			String notes) {
		super();
		this.lockType = lockType;
		this.owner = owner;
		this.project = project;
		this.notes = notes;
	}

	@Override
	public String toString() {
		return "ResourceLock [lockType=" + lockType + ", owner=" + owner + ", project=" + project + ", notes=" + notes
				+ "]";
	}
}
