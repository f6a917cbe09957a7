/*
 * Runs the data source's query as an on-demand query on the default complex-event engine and turns
 * each returned event into a CEPDataRow. getData drives the work and calls getDataRow for every
 * event. getDataRow records the event as the current row, fills the driver's metadata from the
 * first event's type when none is set, and copies the event's properties and any geo artifact into
 * the row. Nested wrapper events leave their property names in a per-property map that
 * getMetaData(String) reads later.
 */
package com.obrerex.magma.datamashup;

import com.obrerex.data.DataField;
import com.obrerex.magma.designtime.artifact.IGeoArtifact;
import com.obrerex.util.Logger;
import com.espertech.esper.client.EPOnDemandQueryResult;
import com.espertech.esper.client.EventBean;
import com.espertech.esper.client.EventType;
import com.espertech.esper.event.WrapperEventBean;
import com.espertech.esper.event.bean.BeanEventBean;
import com.espertech.esper.event.map.MapEventBean;
import com.dalrario.cep.CEPManagerFactory;
import com.dalrario.cep.ICEPManager;
import com.dalrario.cep.esper.EsperCEPManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CEPDataDriver extends BaseGeoDataDriver {

  /**
   * Last event handed to getDataRow; after getData finishes it is the final event of the result,
   * and getCurrentDataRowValue reads from it.
   */
  private EventBean currentRow = null;

  /**
   * Created lazily by the first addMetadata call and stays null until a nested wrapper event is
   * seen.
   */
  private Map<String, String[]> metadataMap = null;

  /**
   * 
   * Class constructor
   */
  public CEPDataDriver(CEPDataSource datasource) {
    super(datasource);
  }

  /**
   * 
   * @see com.obrerex.magma.datamashup.IEndpoint#getData()
   */
  public List getData() {
    List result = null;

    String query = ((CEPDataSource) getDataSource()).getQuery();
    if (Logger.isInfoEnabled(CEPDataDriver.class)) {
      Logger.info("Executing query = [" + query + "]", CEPDataDriver.class);
    }
    // Only an Esper-based default manager is queried; any other manager leaves the result null, as
    // does a null query result or event array, while zero events gives an empty list.
    ICEPManager defCEPManager = CEPManagerFactory.getDefaultCEPManager();
    if (defCEPManager instanceof EsperCEPManager) {
      EPOnDemandQueryResult qResult = ((EsperCEPManager) defCEPManager).getEPRuntime().executeQuery(query);
      if (qResult != null) {
          EventBean[] eventBeans = qResult.getArray();
          if (eventBeans != null) {
            result = new ArrayList();
            if (Logger.isInfoEnabled(CEPDataDriver.class)) {
              Logger.info("No of events = [" + eventBeans.length + "]", CEPDataDriver.class);
            }
            CEPDataRow dataRow = null;
            for (EventBean eventBean : eventBeans) {
              dataRow = getDataRow(eventBean);
              result.add(dataRow);
            }
          }
      }
    }
    return result;
  }

  /**
   * Gets the value of a specific data element in the current row.
   * 
   * @param dataElementName Data element name
   * @return The current row's data element
   */
  public Object getCurrentDataRowValue(String dataElementName) {
    if (dataElementName != null && currentRow != null) {
      return currentRow.get(dataElementName);
    }
    return null;
  }

  /**
   * Adds meta data to the collection.
   * 
   * @param name The meta data key
   * @param metadata The meta data
   */
  private void addMetadata(String name, String[] metadata) {
    if (metadataMap == null) {
      metadataMap = new HashMap<String, String[]>();
    }
    // The first registration for a name wins; later events with the same property name do not
    // replace it.
    if (!metadataMap.containsKey(name)) {
      metadataMap.put(name, metadata);
    }
  }

  /**
   * Gets the meta data with the passed key.
   * 
   * @param name The meta data key
   * @return The meta data
   */
  public String[] getMetaData(String name) {
    return metadataMap != null ? metadataMap.get(name) : null;
  }

  /**
   * Gets the Event's meta data.
   * 
   * @param eventType Event type instance
   * @return The Event's meta data.
   */
  private DataField[] getEventMetaData(EventType eventType) {
    String[] propertyNames = eventType.getPropertyNames();
    // A null property-name array yields an empty metadata array rather than an error.
    DataField[] metaData = new DataField[propertyNames == null ? 0 : propertyNames.length];
    for (int index = 0; index < metaData.length; index++) {
      metaData[index] = new DataField(propertyNames[index], eventType.getPropertyType(propertyNames[index]));
    }
    return metaData;
  }

  /**
   * Gets the data row corresponding to the current Event bean.
   * 
   * @param eventBean Event bean
   * @return CEP data row.
   */
  private CEPDataRow getDataRow(EventBean eventBean) {
    CEPDataRow dataRow = null;
    if (eventBean != null) {
      currentRow = eventBean;
      EventType eventType = eventBean.getEventType();
      // Metadata comes from the first event only when none has been set, so later events of
      // another type do not change the columns.
      if (getMetaData() == null || getMetaData().length == 0) {
        setDataMetaData(getEventMetaData(eventType), false);
      }

      dataRow = new CEPDataRow();
      if (eventBean instanceof MapEventBean) {
        Map underlyingMap = ((MapEventBean) eventBean).getProperties();
        if (underlyingMap != null) {
          Map.Entry entry = null;
          Object propertyValue = null;
          EventBean propEventBean = null;
          Set<Map.Entry> entrySet = underlyingMap.entrySet();
          for (Iterator i = entrySet.iterator(); i.hasNext();) {
            entry = (Map.Entry) i.next();
            propertyValue = entry.getValue();
            // A property holding another event is stored as that event's underlying object, not as
            // the event itself.
            if (entry.getValue() instanceof EventBean) {
              propEventBean = (EventBean) propertyValue;
              propertyValue = propEventBean.getUnderlying();
              if (propEventBean instanceof WrapperEventBean) {
                addMetadata(entry.getKey().toString(), propEventBean.getEventType().getPropertyNames());
              }
            }
            // Null values are dropped by addProperty, so such keys are absent from the row.
            dataRow.addProperty(entry.getKey().toString(), propertyValue);
          }
        }
      }
      if (eventBean instanceof BeanEventBean) {
        if (eventBean.getUnderlying() instanceof IGeoArtifact) {
          dataRow.addArtifact((IGeoArtifact) eventBean.getUnderlying());
        }
      }
      if (eventBean instanceof WrapperEventBean) {

        if (eventBean.getUnderlying() instanceof IGeoArtifact) {
          dataRow.addArtifact((IGeoArtifact) eventBean.getUnderlying());
        }
        // Decorating properties go in first and the underlying map second, so on a shared key the
        // underlying value wins.
        dataRow.addProperties(((WrapperEventBean) eventBean).getDecoratingProperties());
        dataRow.addProperties(((WrapperEventBean) eventBean).getUnderlyingMap());
      }
    }
    return dataRow;
  }

}
