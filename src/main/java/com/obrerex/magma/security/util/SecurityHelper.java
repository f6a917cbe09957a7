/*
 * Checks a user name and password either against a portal database, reached with the given URL,
 * port and database credentials, or against the regular security store through SecurityDBUtils.
 * The six-argument validateUser always takes the regular path. The seven-argument form picks a
 * path by its isPortal flag, and each private handler delegates the check. Every path returns
 * false rather than throwing when the user name or password is null.
 */
package com.obrerex.magma.security.util;

import com.obrerex.util.Logger;
import com.dalrario.db.model.util.LiferaySecurityUtils;
import com.dalrario.db.model.util.SecurityDBUtils;

public final class SecurityHelper
{

    /**
     * Just a utility to validate the user credentials
     * @param userName
     * @param password
     * @param port
     * @param dbUrl
     * @param dbUser
     * @param dbPassword
     * @return
     */
    public static boolean validateUser(final String userName
            ,final String password
            ,final int port
            ,final String dbUrl
            ,final String dbUser
            ,final String dbPassword)
    {
        // Returns false when the user name, password or dbUrl is null; otherwise it delegates with
        // isPortal false, so the regular store decides and the port and database arguments are not
        // consulted.
        boolean isValid = false;
        if(userName==null || password==null || dbUrl==null)
        {
            return isValid;
        }

        isValid = validateUser(userName, password, false,port,dbUrl,dbUser,dbPassword);

        return isValid;
    }

    public static boolean validateUser(final String userName
            ,final String password
            ,final boolean isPortal
            ,final int port
            ,final String dbUrl
            ,final String dbUser
            ,final String dbPassword)
    {
        boolean isValidUser = false;

        if(userName==null || password==null)
        {
            return isValidUser;
        }
        // The portal path needs a database URL; without one it logs an error and the result stays
        // false.
        if(isPortal)
        {
            if(dbUrl!=null)
            {
                isValidUser = handlePortalUserAuthenticationCredentials(userName
                        ,password,port,dbUrl
                        ,dbUser,dbPassword);
            }
            else
            {
                Logger.error("Insufficient data to connect to Liferay Db", SecurityHelper.class);
            }
        }
        else
        {
            isValidUser = handleRegularUserAuthenticationCredentials(userName, password);
        }


        return isValidUser;
    }

    private static boolean handlePortalUserAuthenticationCredentials(final String userName
            ,final String password
            ,final int port
            ,final String dbUrl
            ,final String dbUser
            ,final String dbPassword)
    {
        boolean isValidUser = false;

        // Repeats the caller's null guard so this handler returns false on its own if it is
        // reached with missing credentials.
        if(userName==null || password==null)
        {
            return isValidUser;
        }
        isValidUser = LiferaySecurityUtils
                .isValidUser(userName,password,port
                        ,dbUrl,dbUser
                        ,dbPassword);

        return isValidUser;
    }

    private static boolean handleRegularUserAuthenticationCredentials(final String userName
            ,final String password)
    {
        boolean isValidUser = false;

        // Only a true from SecurityDBUtils changes the result; any other outcome leaves the
        // default false.
        if(SecurityDBUtils.validateUser(userName, password))
        {
            isValidUser = true;
        }

        return isValidUser;
    }
}
