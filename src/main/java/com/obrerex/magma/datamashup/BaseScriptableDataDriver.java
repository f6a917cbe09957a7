package com.obrerex.magma.datamashup;

import com.obrerex.magma.designtime.artifact.IScripter;

/**
 * Driver that passes each table cell value through the data source's element script when both a
 * script and a scripter are present.
 */
public abstract class BaseScriptableDataDriver extends BaseDataDriver implements IScriptableDataDriver {

  protected IScripter scripter;
  /**
   * Kept with its scriptable type so getDataSource can return it without a cast.
   */
  private IScriptableDataSource datasource;

  /**
   * Created lazily and reused by every call, so its contents are only meaningful during one
   * executeScript call.
   */
  private Object [] methodArgs = null;
  
  /**
   * 
   * Class constructor
   * @param datasource Data source
   */
  public BaseScriptableDataDriver(IScriptableDataSource datasource) {
    super(datasource);
    this.datasource = datasource;
  }
  
  /**
   * 
   * @see com.obrerex.magma.datamashup.IScriptableDataDriver#getDataSource()
   */
  @Override
  public IScriptableDataSource getDataSource() {
    return datasource;
  }

  /**
   * 
   * @see com.obrerex.magma.datamashup.IScriptableDataDriver#setScripter(com.obrerex.magma.designtime.artifact.IScripter)
   */
  public void setScripter(IScripter scripter) {
    this.scripter = scripter;
  }

  /**
   * Gets the script engine
   * 
   * @return The script engine
   */
  public IScripter getScripter() {
    return scripter;
  }

  /**
   * Gets a specific data element's value interpreted based on the configured datasource's data element script.
   * 
   * @param dataElementName Specific data element name
   * @param data The row data
   * @return the interpreted data element value
   */
  public Object getDataElementScriptValue (String dataElementName, Object data) {
    // With no script or no scripter, the raw element value is returned unchanged.
    Object retVal = getDataElementValue(dataElementName, data);
    if (datasource.getDataElementScript() != null && scripter != null) {
      if (methodArgs == null) {
        methodArgs = new Object [3];
      }
      // Scripts receive arguments by position: element name, raw value, then the whole row.
      methodArgs[0] = dataElementName;
      methodArgs[1] = retVal;
      methodArgs[2] = data;
      retVal = scripter.executeScript(datasource.getDataElementScript(), methodArgs);
    }
    return retVal;
  }
  
  @Override
  protected Object getDataTableCellValue (String dataElementName, Object data) {
    return getDataElementScriptValue(dataElementName, data);
  }
  
}
