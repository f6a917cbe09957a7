package com.obrerex.magma.datamashup;

/**
 * A geo data source read from a location that may ask for credentials: the user, its password and
 * the authentication type (e.g. Basic) sent with the request.
 */
public class BaseAuthGeoDatasource extends BaseGeoDataSource {

	private static final long serialVersionUID = 2797720004551444111L;

	private String userId;

	private String password;

	/** e.g. Basic; none when empty */
	private String authenticationType;

	public BaseAuthGeoDatasource() {
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getAuthenticationType() {
		return authenticationType;
	}

	public void setAuthenticationType(String authenticationType) {
		this.authenticationType = authenticationType;
	}
}
