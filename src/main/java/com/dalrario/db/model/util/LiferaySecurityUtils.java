package com.dalrario.db.model.util;

import com.obrerex.util.Logger;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * This is a util class for providing security for the cougar in accordance with
 * liferay
 * 
 * 
 */
public class LiferaySecurityUtils {
	/**
	 * Driver selectors for isValidUser; any other value makes the check return false.
	 */
	public final static int MY_SQL = 1;
	public final static int ORACLE = 2;
	public static final String ORACLE_DRIVER = "oracle.jdbc.driver.OracleDriver";
	public static final String MYSQL_DRIVER = "com.mysql.jdbc.Driver";

	/**
	 * Method to check to see whether the user is valid or not
	 * 
	 * @param userId
	 * @param email
	 * @param driver
	 * @param connectStr
	 * @param user
	 * @param pwd
	 * @return
	 */
	public static boolean isValidUser(String userId, String email, int driver,
			String connectStr, String user, String pwd) {
		boolean isValid = false;
		// A blank user or password fails before any connection is tried. A null connect string or
		// an unknown driver also yields false.
		if (user == null || user.trim().length() == 0) {
			Logger.error("No User found to connect to Oracle",
					LiferaySecurityUtils.class);
			return false;
		}
		if (pwd == null || pwd.trim().length() == 0) {
			Logger.error("No Password found to connect to Oracle",
					LiferaySecurityUtils.class);
			return false;
		}
		if (connectStr != null) {
			if (driver == MY_SQL) {
				return handleMySQLConnection(userId, email, connectStr, user,
						pwd);
			} else if (driver == ORACLE) {
				return handleOracleConnection(userId, email, connectStr, user,
						pwd);
			}
		}
		return isValid;
	}

	/**
	 * method to handle myssl connection
	 * 
	 * @param userId
	 * @param email
	 * @param connectStr
	 * @param user
	 * @param pwd
	 * @return
	 */
	private static boolean handleMySQLConnection(String userId, String email,
			String connectStr, String user, String pwd) {
		Connection cn = null;
		try {
			Class.forName(MYSQL_DRIVER).newInstance();
			// The MySQL driver gets the credentials as separate arguments rather than in the URL.
			cn = DriverManager.getConnection(connectStr, user, pwd);
			String query = "SELECT count(*) FROM user_ where userId=? and emailAddress=?";
			if (cn == null) {
				return false;
			}
			return isValidUser(query, cn, userId, email);
		} catch (Exception e) {
			Logger.error("Error while loading the mySQL driver",
					LiferaySecurityUtils.class, e);
			return false;
		}
	}

	/**
	 * method to handle oracle connection
	 * 
	 * @param userId
	 * @param email
	 * @param connectStr
	 * @param user
	 * @param pwd
	 * @return
	 */
	private static boolean handleOracleConnection(String userId, String email,
			String connectStr, String user, String pwd) {
		Connection cn = null;
		try {
			Class.forName(ORACLE_DRIVER).newInstance();
			// The Oracle driver gets the credentials as separate arguments rather than in the URL.
			cn = DriverManager.getConnection(connectStr, user, pwd);
			String query = "SELECT count(*) FROM user_ where userId=? and emailAddress=?";
			if (cn == null) {
				return false;
			}
			return isValidUser(query, cn, userId, email);
		} catch (Exception e) {
			Logger.error("Error while loading the Oracle driver",
					LiferaySecurityUtils.class, e);
			return false;
		}
	}

	/**
	 * This method executes the query against liferay database and identifies
	 * whether the user exists.
	 * 
	 * @param query
	 * @param cn
	 * @param userId
	 * @param email
	 * @return
	 */
	private static boolean isValidUser(String query, Connection cn,
			String userId, String email) {
		PreparedStatement st = null;
		boolean isExists = false;
		if (query == null || cn == null) {
			return false;
		}
		try {
			st = cn.prepareStatement(query);
			st.setString(1, userId);
			st.setString(2, email);
			ResultSet rs = st.executeQuery();

			while (rs.next()) {
				// count(*) always yields a row; the user exists only if the count is positive
				if (rs.getInt(1) > 0) {
					isExists = true;
				}
			}
		} catch (Exception e) {
			Logger.error("Error while executing query " + query,
					LiferaySecurityUtils.class, e);
		} finally {
			// Statement and connection are always closed here, so callers must not reuse the
			// connection. Close failures are ignored, including a statement that was never
			// created.
			try {
				st.close();
			} catch (Exception ignore) {

			}
			try {
				cn.close();
			} catch (Exception ignore) {

			}
		}
		// Query errors are logged and reported the same as a missing user.
		return isExists;
	}
}
