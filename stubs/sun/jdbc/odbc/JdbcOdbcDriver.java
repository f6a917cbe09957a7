/*
 * Stand-in for sun.jdbc.odbc.JdbcOdbcDriver, the JDBC-ODBC bridge driver of JDK 7
 * and older (removed from the JDK in Java 8). Only its class name is used, to
 * recognize data sources configured with that driver.
 */
package sun.jdbc.odbc;

public class JdbcOdbcDriver {
}
