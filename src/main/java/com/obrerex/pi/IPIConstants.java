package com.obrerex.pi;

/**
 * Names of the tables and columns of a PI server, as its SQL interface (ODBC, OLE DB or JDBC)
 * shows them.
 */
public interface IPIConstants {

	/** database type id of a PI server, as the data sources configure it */
	public static final int PI_DATABASE_TYPE = 3;

	/** compressed (archived) values */
	public static final String TABLE_PICOMP = "PICOMP";

	/** values interpolated at a time step */
	public static final String TABLE_PIINTERP = "PIINTERP";

	/** the current value of each point */
	public static final String TABLE_PISNAPSHOT = "PISNAPSHOT";

	/** the points (tags) and their attributes */
	public static final String TABLE_PIPOINT = "PIPOINT";

	public static final String COLUMN_TAG = "TAG";

	public static final String COLUMN_TIME = "TIME";

	public static final String COLUMN_VALUE = "VALUE";

	public static final String COLUMN_STATUS = "STATUS";

	public static final String COLUMN_TIMESTEP = "TIMESTEP";

	public static final String COLUMN_DESCRIPTOR = "DESCRIPTOR";

	public static final String COLUMN_POINTTYPE = "POINTTYPE";

	public static final String COLUMN_ENGUNITS = "ENGUNITS";

	/** the columns read for the data of a tag */
	public static final String[] PICOMP_DEFAULT_TAG_DATA_COLUMNS = {COLUMN_TAG, COLUMN_TIME, COLUMN_VALUE, COLUMN_STATUS};

	/** point type of the digital (state) points */
	public static final String POINT_TYPE_DIGITAL = "D";

	/** the format of the times in PI queries, e.g. 11-Jan-08 18:19:32.000 */
	public static final String PI_DATE_FORMAT = "dd-MMM-yy HH:mm:ss.SSS";
}
