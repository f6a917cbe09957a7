/*
 * Root bean of a layer configuration: a few strings plus references to the nested data source,
 * features, dashboards, styles and defined attributes, any of which may be null. Its static
 * unmarshal reads a whole document through CastorUtils and turns wrapped Castor failures back into
 * their checked exception types.
 */
package com.dalrario.ecoconfig;

import com.obrerex.exception.EHRuntimeException;
import com.obrerex.util.CastorUtils;

import java.io.Reader;
import java.io.Serializable;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;

/**
 * The configuration of a "my places" layer as the wizard saves it: its name, type, the
 * ecoexpml file it deploys to, its data source, features, dashboards, styles and defined attributes.
 */
public class Ecoconfig implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String type;
	private String ecoexpml;
	private Datasource datasource;
	private Features features;
	private Dashboards dashboards;
	private Styles styles;
	private DefineAttribute defineAttribute;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getEcoexpml() {
		return ecoexpml;
	}

	public void setEcoexpml(String ecoexpml) {
		this.ecoexpml = ecoexpml;
	}

	public Datasource getDatasource() {
		return datasource;
	}

	public void setDatasource(Datasource datasource) {
		this.datasource = datasource;
	}

	public Features getFeatures() {
		return features;
	}

	public void setFeatures(Features features) {
		this.features = features;
	}

	public Dashboards getDashboards() {
		return dashboards;
	}

	public void setDashboards(Dashboards dashboards) {
		this.dashboards = dashboards;
	}

	public Styles getStyles() {
		return styles;
	}

	public void setStyles(Styles styles) {
		this.styles = styles;
	}

	public DefineAttribute getDefineAttribute() {
		return defineAttribute;
	}

	public void setDefineAttribute(DefineAttribute defineAttribute) {
		this.defineAttribute = defineAttribute;
	}

	/**
	 * Reads an ecoconfig document.
	 * 
	 * @param reader the document
	 * @return the configuration
	 */
	public static Ecoconfig unmarshal(Reader reader) throws MarshalException, ValidationException {
		// Any EHRuntimeException from the read is inspected below, so callers can handle a bad
		// document through the declared checked exceptions instead of the wrapper.
		try {
			return CastorUtils.unmarshal(reader, Ecoconfig.class);
		} catch (EHRuntimeException e) {
			// A MarshalException cause is rethrown itself; a wrapper whose cause is a
			// MarshalException reaches the caller as that MarshalException.
			if (e.getCause() instanceof MarshalException) {
				throw (MarshalException) e.getCause();
			}
			if (e.getCause() instanceof ValidationException) {
				throw (ValidationException) e.getCause();
			}
			// Any other cause, or none, rethrows the original wrapper unchanged; exceptions of
			// other types never reach this catch and propagate as they are.
			throw e;
		}
	}
}
