/*
 * Reads one object from the shared cache by the data source's key when initialized, and getData
 * reshapes it into a List.
 */
package com.obrerex.magma.datamashup;

import com.obrerex.magma.server.util.Cache;
import com.obrerex.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class CacheDataDriver extends BaseGeoDataDriver {

  private Object cachedObject = null;

  /**
   * 
   * Class constructor
   */
  public CacheDataDriver(CacheDataSource datasource) {
    super(datasource);
  }

  @Override
  public void initialize (IDataSource dataSource) {
    if (dataSource == null) {
      dataSource = getDataSource();
    }
    if (dataSource != null) {
      String cacheKey = ((CacheDataSource) dataSource).getKey();
      // With an empty key the previously cached object is kept unchanged.
      if (!StringUtils.isNull(cacheKey)) {
      // Retrieve from cache
        cachedObject = Cache.retrieve(cacheKey);
      }
    }
    super.initialize(dataSource);
  }
  
  /**
   * @see com.obrerex.magma.datamashup.IEndpoint#getData()
   */
  public List getData () {
    List result = null;
    if (cachedObject != null) {
      // A cached List is returned as the same instance, Map values are copied into a new list, an
      // array is wrapped as a fixed-size list backed by it, and any other object becomes a
      // one-element list.
      if (cachedObject instanceof List) {
        result = (List) cachedObject;
      }
      else if (cachedObject instanceof Map) {
        result = new ArrayList();
        result.addAll(((Map) cachedObject).values());
      }
      else if (cachedObject instanceof Object []) {
        result = Arrays.asList((Object []) cachedObject);
      }
      else {
        result = new ArrayList();
        result.add(cachedObject);
      }
    }
    return result;
  }
}
