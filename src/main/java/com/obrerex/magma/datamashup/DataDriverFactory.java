package com.obrerex.magma.datamashup;

import com.obrerex.util.ReflectionUtilsWrapper;
import com.obrerex.util.StringUtils;

/**
 * This is a factory class for returning the {@link IDataDriver} implementation,
 * the implementation is provided via the parameters.
 * 
 *
 */
public class DataDriverFactory {

	/**
	 * Creates the instance of {@link IDataDriver} with the given parameters and
	 * returns it
	 * 
	 * @param driverClassName
	 *            Driver class implementing {@link IDataDriver}
	 * @param dataSource
	 *            {@link IDataSource} object
	 * @return {@link IDataDriver} object is returned. If driverClassName is
	 *         empty null will be returned.
	 */
	public static IDataDriver getDriver(String driverClassName, IDataSource dataSource) {
		// create the driver reflectively, passing the data source to its constructor
		IDataDriver dataDriverInstance = null;
		if (!StringUtils.isNull(driverClassName)) {
			Object object = ReflectionUtilsWrapper.getInstance().getInstance(driverClassName,
					new Object[] { dataSource });
			dataDriverInstance = (IDataDriver) object;
		}

		return dataDriverInstance;
	}
}
