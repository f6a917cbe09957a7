package com.dalrario.db.model;

/**
 * A model whose rows belong to one domain. The DB admin screens restrict these models to the
 * domain of the logged in user.
 */
public interface IDomainModel {

	public Long getDomainId();

	public void setDomainId(Long domainId);
}
