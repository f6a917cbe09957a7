/*
 * Database type ids looked up by driver name in DataModelsCache once, when the interface is first
 * initialized. An id stays 0 if the types were not cached yet or the name has no match.
 */
package com.dalrario.stas.datasource;

public interface IDatasourceConstants {
	int DATABASE_TYPE_MYSQL 			= DatasourceUtils.getDatasourceTypeId("MY SQL");
	int DATABASE_TYPE_JDBC_ODBC			= DatasourceUtils.getDatasourceTypeId("JDBC-ODBC Bridge");
	int DATABASE_TYPE_ORACLE			= DatasourceUtils.getDatasourceTypeId("Oracle");
	int DATABASE_TYPE_PI				= DatasourceUtils.getDatasourceTypeId("PI");
	int DATABASE_TYPE_SQL_SERVER		= DatasourceUtils.getDatasourceTypeId("Microsoft SQL Server");
	int DATABASE_TYPE_DB2				= DatasourceUtils.getDatasourceTypeId("DB2");
	int DATABASE_TYPE_ACCESS			= DatasourceUtils.getDatasourceTypeId("MS Access");
	int DATABASE_TYPE_PI_JDBC			= DatasourceUtils.getDatasourceTypeId("PI-JDBC");
	/**
	 * Holds both PI type ids in the int[] form that GenericDatasourceManager's type lookups take.
	 */
	int[] DATABASE_TYPES_PI				= new int[] {DATABASE_TYPE_PI, DATABASE_TYPE_PI_JDBC};
}
