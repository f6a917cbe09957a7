package com.dalrario.db.model;

import java.util.Date;

/**
 * A model that records when its row was created and last modified.
 */
public interface IAuditModel {

	public Date getCreatedDate();

	public void setCreatedDate(Date createdDate);

	public Date getModifiedDate();

	public void setModifiedDate(Date modifiedDate);
}
