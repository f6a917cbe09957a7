package com.dalrario.admin.ecogroupmap;

import com.obrerex.exception.EHRuntimeException;
import com.obrerex.util.CastorUtils;
import java.io.Reader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;

/**
 * A category of the eco group mapping tree, with its sub categories and models. The action
 * ("new", "changed", "deleted" or empty) says what the admin page did with it.
 */
public class Ecocategory implements Serializable {

	private static final long serialVersionUID = -4253026147825174005L;

	private String id;

	private String name;

	private String action;

	private String icon;

	private String style;

	private String childStyle;

	private String order;

	private List<Ecocategory> ecocategoryList = new ArrayList<Ecocategory>();

	private List<Ecomodel> ecomodelList = new ArrayList<Ecomodel>();

	public Ecocategory() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getChildStyle() {
		return childStyle;
	}

	public void setChildStyle(String childStyle) {
		this.childStyle = childStyle;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	/**
	 * Appends a ecocategory entry.
	 */
	public void addEcocategory(Ecocategory vEcocategory) {
		ecocategoryList.add(vEcocategory);
	}

	/**
	 * Returns the ecocategory entry at the given index; throws IndexOutOfBoundsException outside
	 * 0..getEcocategoryCount()-1.
	 */
	public Ecocategory getEcocategory(int index) {
		return ecocategoryList.get(index);
	}

	/**
	 * Returns the ecocategory entries as a new array (never null).
	 */
	public Ecocategory[] getEcocategory() {
		return ecocategoryList.toArray(new Ecocategory[ecocategoryList.size()]);
	}

	public int getEcocategoryCount() {
		return ecocategoryList.size();
	}

	/**
	 * Replaces all ecocategory entries with the given ones; null clears them.
	 */
	public void setEcocategory(Ecocategory[] vEcocategoryArray) {
		ecocategoryList.clear();
		if (vEcocategoryArray != null) {
			for (int i = 0; i < vEcocategoryArray.length; i++) {
				ecocategoryList.add(vEcocategoryArray[i]);
			}
		}
	}

	/**
	 * Appends a ecomodel entry.
	 */
	public void addEcomodel(Ecomodel vEcomodel) {
		ecomodelList.add(vEcomodel);
	}

	/**
	 * Returns the ecomodel entry at the given index; throws IndexOutOfBoundsException outside
	 * 0..getEcomodelCount()-1.
	 */
	public Ecomodel getEcomodel(int index) {
		return ecomodelList.get(index);
	}

	/**
	 * Returns the ecomodel entries as a new array (never null).
	 */
	public Ecomodel[] getEcomodel() {
		return ecomodelList.toArray(new Ecomodel[ecomodelList.size()]);
	}

	public int getEcomodelCount() {
		return ecomodelList.size();
	}

	/**
	 * Replaces all ecomodel entries with the given ones; null clears them.
	 */
	public void setEcomodel(Ecomodel[] vEcomodelArray) {
		ecomodelList.clear();
		if (vEcomodelArray != null) {
			for (int i = 0; i < vEcomodelArray.length; i++) {
				ecomodelList.add(vEcomodelArray[i]);
			}
		}
	}

	/**
	 * Reads an eco group mapping tree whose root is an ecocategory element.
	 * 
	 * @param reader the XML
	 * @return the root category
	 */
	public static Ecocategory unmarshal(Reader reader) throws MarshalException, ValidationException {
		try {
			return CastorUtils.unmarshal(reader, Ecocategory.class);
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
