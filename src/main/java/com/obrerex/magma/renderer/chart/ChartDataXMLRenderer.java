/*
 * Abstract base for chart renderers whose model is a Chartdataroot. It captures the chart-specific
 * dashboard model during parameter setup, formats dates and converts cell values for chart output,
 * and finds a database connection from request parameters. initializeParameters must run before
 * baseChartDashboardModel is read, because the field stays null until then, and also stays null
 * when the dashboard type is not a chart type. The static lookups go through the datasource
 * manager. The Map-based getDBAccess tries several parameter sources in a fixed order and throws
 * when none of them produces a connection.
 */
package com.obrerex.magma.renderer.chart;

import com.obrerex.chartdata.model.Chartdataroot;
import com.obrerex.dbutils.DBAccess;
import com.obrerex.dbutils.DBConnectionFactory;
import com.obrerex.exception.EHRuntimeException;
import com.obrerex.magma.datamashup.DBDataDriver;
import com.obrerex.magma.datamashup.IDataDriver;
import com.obrerex.magma.renderer.BaseDashboardXMLRenderer;
import com.obrerex.util.StringUtils;
import com.dalrario.config.dashboard.model.Basechartdashboardtype;
import com.dalrario.db.model.util.DBDatasourceUtils;
import com.dalrario.stas.datasource.GenericDatasourceManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public abstract class ChartDataXMLRenderer 
	extends BaseDashboardXMLRenderer
	implements IChartRendererConstants {
	
	/**
	 * Pattern used by getChartDate; it is an instance field, so each renderer has its own
	 * formatter.
	 */
	protected SimpleDateFormat DEFAULT_CHART_DATE_FORMAT = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss,SSS");
	protected Basechartdashboardtype baseChartDashboardModel = null;

	public ChartDataXMLRenderer() {
	    super ();
	}
	    
    protected void initializeParameters(Map params) {
        super.initializeParameters(params);
        // The cast is guarded, so a non-chart dashboard type leaves the field null instead of
        // throwing.
        if (this.dashboardType instanceof Basechartdashboardtype) {
            baseChartDashboardModel = (Basechartdashboardtype) this.dashboardType;
        }
    }
    
	public Class getModelType() {
		return Chartdataroot.class;
	}
	
	protected void addDashboardConfiguration(Chartdataroot chartdataRoot) {
		// The configuration XML is attached only when the dashboard asks for a reload; a null root
		// or a null dashboard type skips it.
		if (chartdataRoot != null && this.dashboardType != null 
			&& this.dashboardType.getIsreloadconfiguration()) {
			chartdataRoot.setDashboardconfiguration(getDashboardConfigurationXML());
		}
	}
	
	protected String getChartDate(Date date) {
	    return (date == null ? null : DEFAULT_CHART_DATE_FORMAT.format(date));
	}
	
	/**
	 * Null becomes NaN, a Double is unwrapped, and anything else is parsed from its toString form,
	 * so the String "12.5" and the Double 12.5 give the same result.
	 */
	protected double getValue(Object valObj) {
		return (valObj == null ? Double.NaN 
					: (valObj instanceof Double ? 
							((Double) valObj).doubleValue()
							: StringUtils.getDouble(valObj.toString())
						)
				);
	}

	/**
	 * Returns null when the named datasource does not resolve to a DBDataDriver, so callers can
	 * fall back to other connection sources.
	 */
	public static DBDataDriver getDBDataDriver(String dataSourceName) {
        IDataDriver dataDriver = GenericDatasourceManager.getInstance().getDataDriver(dataSourceName);
        return (dataDriver instanceof DBDataDriver ? (DBDataDriver) dataDriver : null);
	}
	
    public static DBAccess getDBAccess(String dataSourceName) {
        DBDataDriver dataDriver = getDBDataDriver(dataSourceName);
        return (dataDriver != null ? dataDriver.getDBAccess() : null);
    }

    /**
     * Sources are tried in this order: ecosystemdatasource, then j2eedatasource, then a properties
     * file (dbpropsfile, else pidbpropsfile), then the explicit database.* parameters. For
     * example, with only database.driver and database.url set and databaseType -1, the type is
     * read from the databasetype parameter before the connection class is built.
     */
    protected DBAccess getDBAccess(Map params, int databaseType) {
        DBAccess dbAccess = null;
        String ecosystemDatasourceName = (String) params.get("ecosystemdatasource");
        if (!StringUtils.isNull(ecosystemDatasourceName)) {
            dbAccess = getDBAccess(ecosystemDatasourceName);
            // An ecosystem name that yields no connection falls through to the remaining sources
            // instead of failing.
            if (dbAccess != null) {
                return dbAccess;
            }
        }
        String j2eeDatasource = (String) params.get("j2eedatasource");
        if (!StringUtils.isNull(j2eeDatasource)) {
            dbAccess = DBDatasourceUtils.getDBAccess(j2eeDatasource);
        } else {
            String propertiesFileName = (String) params.get("dbpropsfile");
            if (StringUtils.isNull(propertiesFileName)) {
                propertiesFileName = (String) params.get("pidbpropsfile");
            }
            if (!StringUtils.isNull(propertiesFileName)) {
                dbAccess = new DBAccess(DBConnectionFactory.getDBConnectionClass(databaseType, propertiesFileName));
            } else {
                // Use the following database parameters:
                String dbDriver = (String) params.get("database.driver");
                String dbUrl = (String) params.get("database.url");
                String dbUsername = (String) params.get("database.username");
                String dbPassword = (String) params.get("database.password");
                // Username and password may be null here; only the driver and the URL are
                // required.
                if (dbDriver == null || dbUrl == null) {
                    throw new EHRuntimeException("Connection parameters can not be null");
                }
                if (databaseType < 0) {
                    databaseType = StringUtils.getInt((String) params.get("databasetype"));
                }
                dbAccess = new DBAccess(DBConnectionFactory.getDBConnectionClass(databaseType,
                        dbDriver, dbUrl, dbUsername, dbPassword));
            }
        }
        // Only the j2ee datasource lookup can leave this null, because the other branches either
        // build a DBAccess or throw.
        if (dbAccess == null) {
            throw new EHRuntimeException("Connection properties are not set");
        }
        return dbAccess;
    }
}
