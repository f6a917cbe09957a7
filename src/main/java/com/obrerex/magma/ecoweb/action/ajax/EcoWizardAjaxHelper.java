/*
 * Static helpers for ajax calls that read driver files and test database connections.
 * delegateTestDBConnectionStatus connects through DBConnectionFactory and returns either an error
 * message or an XML-style list of table names. delegateTestDatabaseConnectionStatus builds pool
 * settings with populateProperties, opens a DBAccess through getDBAccess and reports whether a
 * connection came back. shutdownDriverPool closes a pool when the factory hands back a pooled
 * connection. Failures are rethrown as EHRuntimeException, except connect and listing failures in
 * delegateTestDBConnectionStatus, which come back as the returned text.
 */
package com.obrerex.magma.ecoweb.action.ajax;

import com.obrerex.dbutils.DBAccess;
import com.obrerex.dbutils.DBConnectionFactory;
import com.obrerex.dbutils.DBResults;
import com.obrerex.dbutils.IDBConnect;
import com.obrerex.dbutils.IPooledConnection;
import com.obrerex.dbutils.PooledConnection;
import com.obrerex.exception.EHRuntimeException;
import com.obrerex.util.FileUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.apache.commons.dbcp.PoolingDriver;

public class EcoWizardAjaxHelper {
	
  private static List connectionPoolList = Collections.synchronizedList(new ArrayList());
  private static PoolingDriver poolingDriver;

  /**
   * Returns the file content as read by FileUtils; any read failure becomes an EHRuntimeException
   * with the original exception's text appended.
   */
  public static String delegateLoadDrivers(String filePath) throws Exception {
    String content = null ;
    try {
      content = FileUtils.getContent(filePath);
    } catch (Exception ex) {
      throw new EHRuntimeException ("Error Reading driver information" + ex) ;
    }
    return content ;
  }
  
  /**
   * Returns one of three shapes: the connect error message with & written as &amp;, a <tables>
   * list, or text that starts with the error message when listing fails after connecting.
   */
  public static String delegateTestDBConnectionStatus(String driverClassName, 
	  	String connectionURL, String userName, String password, 
	  	String tableName, int imagePosition, String serverInstance) throws Exception
  {
    String returnString = null ;
    try {
    	IDBConnect dbConnect = DBConnectionFactory.getDBConnectionClass(imagePosition, serverInstance,
			    connectionURL, userName, password);
      DBAccess dbAccess = new DBAccess (dbConnect, true) ;
      Connection connect = null ;
      StringBuffer buffer = new StringBuffer (1024) ;
      String[] tableNames = null ;
      DBResults resultSet = null ;
      try {
        connect = dbAccess.getConnection() ;
      } catch (Exception ex) {
        buffer.append (ex.getMessage()) ;
        returnString = buffer.toString().replaceAll("&", "&amp;");
      }
      // A failed connect returns the escaped message; a null connection without an exception
      // returns null.
      if (connect == null)
        return returnString;
      try {
        // With no table name, every table name comes from getTableNames. Otherwise tableName is
        // run as a query, and the first column of each row is collected into an array sized by the
        // row count. Both paths close the connection in finally.
        if (StringUtils.isNull(tableName)) {
          try {
            tableNames = dbAccess.getTableNames (null) ;
          } finally {
            dbAccess.closeConnection () ;
          }
        } else {
          try {
            resultSet = dbAccess.executeQuery (tableName) ;
            tableNames = new String[resultSet.getRowCount()] ;
            int count = 0 ;
            while (resultSet.getNextRow()) 
              tableNames[count++] = resultSet.getStringValue (0) ;
          } finally {
            dbAccess.closeConnection () ;
          }
        }
        buffer.append ("<tables>");
        int size = 0 ;
        if (tableNames != null)
          size = tableNames.length ;
        // Example: rows A and B give <tables><table>A</table><table>B</table></tables>. Names are
        // appended without escaping.
        for (int i=0 ; i < size ; ++i) 
          buffer.append ("<table>" + tableNames[i] + "</table>") ;
        buffer.append ("</tables>") ;
        returnString = buffer.toString() ;
      } catch (Exception exce) {
        exce.printStackTrace();
        // Replaces the first eight characters with the exception message; those are <tables> if
        // the failure came after it was appended. StringBuffer clamps the end to the length, so an
        // empty buffer simply receives the message.
        buffer.replace(0, 8, exce.getMessage()) ;
        returnString = buffer.toString() ;
      }
    } catch (Exception ex) {
      throw new EHRuntimeException ("Error while testing the connection" + ex) ;
    }
    return returnString ;
  }
  
  /**
   * Returns true only when getConnection yields a non-null connection. On any failure it shuts
   * down the pool named cpName and throws an EHRuntimeException carrying the cause's message, or
   * the exception's own message when there is no cause. The connection is closed in finally either
   * way.
   */
  public static boolean delegateTestDatabaseConnectionStatus(String cpName, int dbType, String driver, String url,
			String username, String password, String init, String maxActive, String maxIdle, String minIdle,
			String maxWait, String validationQuery, String testOnBorrow, String testWhileIdle,
			String defaultAutoCommit, String customProps) throws Exception {
		DBAccess dbConnection = null;
		boolean status = false;
		try {
			Properties props = populateProperties(cpName, dbType, driver, url, username, password, init, maxActive, maxIdle,
					minIdle, maxWait, validationQuery, testOnBorrow, testWhileIdle, defaultAutoCommit, customProps);
			dbConnection = getDBAccess(dbType, props);
			Connection con = dbConnection.getConnection();
			if (con != null)
				status = true;
		} catch (Exception ex) {
			PooledConnection.shutDownPool(cpName);
			Logger.error("Exception @ delegateTestDatabaseConnectionStatus", EcoWizardAjaxHelper.class, ex);
			throw new EHRuntimeException((ex.getCause() != null) ? ex.getCause().getLocalizedMessage() : ex
					.getLocalizedMessage());
		} finally {
			if (dbConnection != null)
				dbConnection.closeConnection();
		}
		return status;
	}
  
  private static DBAccess getDBAccess (int dbType, Properties props) {
	  IDBConnect connect = DBConnectionFactory.getDBConnectionClass(dbType, props);
	  DBAccess dbAccess = new DBAccess (connect, true) ;
	  return dbAccess ;
  }

	/**
	 * Maps each argument to a database.* or database.cp.* key for DBConnectionFactory. Properties
	 * extends Hashtable, so a null argument makes put throw NullPointerException, which the caller
	 * treats as a failed test.
	 */
	private static Properties populateProperties(String cpName, int dbType, String driver, String url,
			String username, String password, String init, String maxActive, String maxIdle, String minIdle, String maxWait,
			String validationQuery, String testOnBorrow, String testWhileIdle, String defaultAutoCommit,
			String customProps) {
		Properties props = new Properties();
		props.put("database.driver", driver);
		props.put("database.url", url);
		props.put("database.username", username);
		props.put("database.password", password);
		props.put("database.cp.name", cpName);
		props.put("database.cp.initialsize", init);
		props.put("database.cp.maxactive", maxActive);
		props.put("database.cp.maxidle", maxIdle);
		props.put("database.cp.minidle", minIdle);
		props.put("database.cp.maxwaittime", maxWait);
		props.put("database.cp.validationquery", validationQuery);
		props.put("database.cp.testonborrow", testOnBorrow);
		props.put("database.cp.testWhileIdle", testWhileIdle);
		props.put("database.cp.defaultautocommit", defaultAutoCommit);
		props.put("database.cp.defaultautocommit", defaultAutoCommit);
		props.put("database.cp.customproperties", customProps);
		return props;
	}
	
	public static void shutdownDriverPool(int imagePosition, String driverClassName, 
		  	String connectionURL, String userName, String password) {
		
		IDBConnect dbConnect = DBConnectionFactory.getDBConnectionClass( StringUtils.getInt(Integer.valueOf(imagePosition)), driverClassName, 
				connectionURL, userName, password) ;
		
		// Only a connection implementing IPooledConnection has a pool to shut down; any other type
		// is left untouched.
		if (dbConnect instanceof IPooledConnection) 
			((IPooledConnection)dbConnect).shutDownPool();
	}

}
