/*
 * Static helpers for building configuration, sharing no state. They join string arrays and
 * Ecoconfig entries into comma-separated text whose inner fields are split by semicolons, and
 * build Section trees with optional values and color transparency. They also marshal a Castor
 * object into a DOM Document and list stored layer names from the MyPlaces table.
 */
package com.dalrario.stas.myplaces;

import com.obrerex.magma.configuration.model.Section;
import com.dalrario.db.config.model.MyPlaces;
import com.dalrario.ecoconfig.Attribute;
import com.dalrario.ecoconfig.Groupby;
import com.dalrario.ecoconfig.Summaryfield;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.ValidationException;
import org.w3c.dom.Document;

public class MyPlacesUtils {

    /**
     * Joins with commas and no trailing separator, e.g. {"a","b","c"} gives a,b,c; an empty array
     * gives an empty string, and null elements print as null.
     */
    public static String arrayToString(String[] array) {
        StringBuffer buffer = new StringBuffer();
        for (int i=0; i<array.length; i++) {
            buffer.append(array[i]);

            if(i<array.length-1) {
                buffer.append(",");
            }
        }

        return buffer.toString();
    }

    /**
     * Rows are separated by commas and cells within a row by semicolons, e.g. {{"a","b"},{"c"}}
     * gives a;b,c.
     */
    public static String arrayToString(String[][] array) {
        StringBuffer buffer = new StringBuffer();
        for (int i=0; i<array.length; i++) {
            for (int j=0; j<array[i].length; j++) {
                buffer.append(array[i][j]);
                if (j<array[i].length-1) {
                    buffer.append(";");
                }
            }
            if (i<array.length-1) {
                buffer.append(",");
            }
        }
        return buffer.toString();
    }

    /**
     * Every row must be longer than index, otherwise an ArrayIndexOutOfBoundsException is thrown;
     * e.g. index 1 of {{a,b},{c,d}} gives {b,d}.
     */
    public static String[] getSingleColumn(String[][] array, int index) {
        String[] output = new String[array.length];
        for (int i=0; i<array.length; i++) {
            output[i]=array[i][index];
        }
        return output;
    }

    public static Section createSection(String name, String value) {
        Section section = new Section();
        section.setName(name);
        // A null value yields a section that has a name and no value.
        if(value!=null) {
            section.addValue(value);
        }
        return section;
    }

    public static Section createSection(String name, Map<String, String> map, String defaultValue) {
        String value = map.get(name);
        // The default applies both when the key is absent and when it maps to null.
        if(value==null) {
            value = defaultValue;
        }
        return createSection(name, value);
    }

    public static Section createColorSection(String name, String color, String transparency) {
        // Returning null for a missing color lets addToSection skip it silently; a missing
        // transparency defaults to 1.0.
        if(color==null) { return null; }
        if(transparency==null) { transparency="1.0"; }
        Section section = createSection(name, color);
        section.addSection(createSection("transparency", transparency));
        return section;
    }

    public static Section createColorSection(String name, Map<String,String> map) {
        String color = map.get(name);
        if(color==null) { return null; }
        // Transparency is read from a key built on the color key, e.g. fill and fill.transparency.
        String transparency = map.get(name+".transparency");
        return createColorSection(name, color, transparency);
    }

    public static void addToSection(Section section, Section child) {
        if(child!=null) {
            section.addSection(child);
        }
    }

    public static Document castorToDocument(Object castor) throws ParserConfigurationException, MarshalException, ValidationException {
        javax.xml.parsers.DocumentBuilderFactory factory = javax.xml.parsers.DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        javax.xml.parsers.DocumentBuilder builder = factory.newDocumentBuilder();
        org.w3c.dom.DOMImplementation dmImpl;
        org.w3c.dom.Document document;
        dmImpl = builder.getDOMImplementation();
        // The document starts with no root element; Castor marshals the object's XML into it as
        // the root.
        document = dmImpl.createDocument(null, null, null);
        Marshaller.marshal(castor, document);
        return document;
    }



    public static String getSummaryFieldsAsString(Summaryfield[] summaryfields) {
     StringBuffer buffer = new StringBuffer();
     for (int i=0; i<summaryfields.length; i++) {
       // Each field becomes column;type, and fields are comma separated, e.g. c1;t1,c2;t2.
       buffer.append(summaryfields[i].getColumn()).append(";").append(summaryfields[i].getType());
       if(i<summaryfields.length-1) {
         buffer.append(",");
       }
     }
     return buffer.toString();
   }


  /**
   * Same layout as the summary fields, but each attribute's name takes the place of a column.
   */
  public static String getAggregateAttributesAsString(Attribute[] aggregateattributes) {
    StringBuffer buffer = new StringBuffer();
    for (int i=0; i<aggregateattributes.length;i++) {
      buffer.append(aggregateattributes[i].getName()).append(";").append(aggregateattributes[i].getType());
      if(i<aggregateattributes.length-1) {
        buffer.append(",");
      }
    }
    return buffer.toString();
  }


  public static String getGroupByAsString(Groupby[] groupbys) {
    StringBuffer buffer = new StringBuffer();
    for (int i=0; i<groupbys.length;i++) {
      buffer.append(groupbys[i].getColumn());
      if(i<groupbys.length-1) {
        buffer.append(",");
      }
    }
    return buffer.toString();
  }


  public static String getAttributesAsString(Attribute[] attributes) {
    StringBuffer buffer = new StringBuffer();
    for (int i=0; i<attributes.length;i++) {
      // Each attribute contributes four fields (name;type;displayName;hide), and attributes are
      // comma separated.
      buffer.append(attributes[i].getName()).append(";").append(attributes[i].getType()).append(";").append(attributes[i].getDisplayName()).append(";").append(attributes[i].getHide());
      if(i<attributes.length-1) {
        buffer.append(",");
      }
    }
    return buffer.toString();
  }


  public static String[] getEcoexpmls() {
    MyPlaces myPlaces = new MyPlaces();
    List myPlacesList = myPlaces.retrieveAll();
    ArrayList<String> list= new ArrayList();

    for(int i=0; i<myPlacesList.size();i++) {
      MyPlaces myPlaces1 = (MyPlaces)myPlacesList.get(i);
      String temp=myPlaces1.getEcoexpml();
      // The name is cut at the first dot, so Sales.v2.ecoexpml yields Sales; a stored value with
      // no dot makes substring throw, and a null value throws as well.
      int j = temp.indexOf('.');
      temp=temp.substring(0, j);
      list.add(temp);
    }
    String[] ecoexpmlFiles = list.toArray(new String[0]);
    return ecoexpmlFiles;
  }
}
