package com.dalrario.config.uiconfig;

import com.obrerex.exception.EHRuntimeException;
import com.obrerex.util.CastorUtils;
import java.io.Reader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;

/**
 * A configuration file: a list of sections.
 */
public class Configuration implements Serializable {

	private static final long serialVersionUID = -1786672890479554889L;

	private List<Section> sectionList = new ArrayList<Section>();

	public Configuration() {
	}

	/**
	 * Appends a section entry.
	 */
	public void addSection(Section vSection) {
		sectionList.add(vSection);
	}

	/**
	 * Returns the section entry at the given index; throws IndexOutOfBoundsException outside
	 * 0..getSectionCount()-1.
	 */
	public Section getSection(int index) {
		return sectionList.get(index);
	}

	/**
	 * Returns the section entries as a new array (never null).
	 */
	public Section[] getSection() {
		return sectionList.toArray(new Section[sectionList.size()]);
	}

	public int getSectionCount() {
		return sectionList.size();
	}

	/**
	 * Replaces all section entries with the given ones; null clears them.
	 */
	public void setSection(Section[] vSectionArray) {
		sectionList.clear();
		if (vSectionArray != null) {
			for (int i = 0; i < vSectionArray.length; i++) {
				sectionList.add(vSectionArray[i]);
			}
		}
	}

	/**
	 * Reads a configuration file.
	 * 
	 * @param reader the XML
	 * @return the configuration
	 */
	public static Configuration unmarshal(Reader reader) throws MarshalException, ValidationException {
		try {
			return CastorUtils.unmarshal(reader, Configuration.class);
		} catch (EHRuntimeException e) {
			// CastorUtils reports Castor failures unchecked; give callers the Castor exception back.
			if (e.getCause() instanceof MarshalException) {
				throw (MarshalException) e.getCause();
			}
			if (e.getCause() instanceof ValidationException) {
				throw (ValidationException) e.getCause();
			}
			throw new MarshalException(e.getMessage(), e.getCause() == null ? e : e.getCause());
		}
	}
}
