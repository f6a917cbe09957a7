/*
 * main prints HibernateDataSource's declared daoName field, calls a method named setdaoname on a
 * new instance by reflection with "test", and prints what getDaoName returns.
 */
package com.obrerex.magma.datamashup;

import com.obrerex.magma.server.util.IConfigurationConstants;
import com.obrerex.util.ReflectionUtilsWrapper;

public class DataMashupUtils implements IConfigurationConstants{
	
	public static void main(String[] args) throws Exception{
		System.out.println(HibernateDataSource.class.getDeclaredField("daoName"));
		HibernateDataSource dataSource = new HibernateDataSource();
		ReflectionUtilsWrapper.getInstance().executeMethod(dataSource, "setdaoname", new String[]{"test"});
		System.out.println(dataSource.getDaoName());
	}
}
