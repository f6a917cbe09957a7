/*
 * Holds the script text that the scriptable driver runs over each data element value, on top of
 * the plain data source settings.
 */
package com.obrerex.magma.datamashup;

public class BaseScriptableDataSource extends BaseDataSource implements IScriptableDataSource {

  private static final long serialVersionUID = -4827333806956482330L;
  
  /**
   * Null means no script, and the driver then returns raw values.
   */
  private String dataElementScript;
  
  /**
   * 
   * @see com.obrerex.magma.datamashup.IScriptableDataSource#getDataElementScript()
   */
  public String getDataElementScript() {
    return dataElementScript;
  }
  /**
   * 
   * @see com.obrerex.magma.datamashup.IScriptableDataSource#setDataElementScript(String)
   */
  public void setDataElementScript(String dataElementScript) {
    this.dataElementScript = dataElementScript;
  }
}
