/*
 * Builds a name-to-value map from request parameters that share a prefix. The parameter
 * prefix+"parametercount" holds comma-separated indexes, and each index k yields one pair from
 * prefix+"parametername"+k and prefix+"parametervalue"+k. Any failure is logged, and the map built
 * so far is returned.
 */
package com.dalrario.admin.utils;

import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/*
 * Used to construct the parameter Map.
 * It will use the prefix to get the component based parameter from request.
 */
public class ParameterUtils {
    private static final String PARAMETER_COUNT = "parametercount";
    private static final String PARAMETER_NAME = "parametername";
    private static final String PARAMETER_VALUE = "parametervalue";
    private static final String N = "n";

    @SuppressWarnings("unchecked")
    public static Map<String, String> constructParameters(HttpServletRequest request, String prefix) {
        Map<String, String> paramMap = new HashMap<String, String>();
        final String parameterCount = request.getParameter(prefix + PARAMETER_COUNT);
        try {

            if (!StringUtils.isNull(parameterCount) && parameterCount.length() > 0) {
                // For example, prefix "p" with count "0,n,2" reads
                // pparametername0/pparametervalue0 and pparametername2/pparametervalue2, skipping
                // the "n" entry.
                final String[] index = parameterCount.split(",");
                String parameterName = null;
                String parameterValue = null;
                int indexValue = 0;
                for (int i = 0; i < index.length; i++) {
                    if (!StringUtils.isNull(index[i]) && !N.equals(index[i])) {
                        indexValue = StringUtils.getInt(index[i]);
                        parameterName = request.getParameter(prefix + PARAMETER_NAME + indexValue);
                        parameterValue = request.getParameter(prefix + PARAMETER_VALUE + indexValue);

                        // A pair whose name or value fails the isNull check is dropped.
                        if (!StringUtils.isNull(parameterName)
                                && !StringUtils.isNull(parameterValue)) {
                            // A repeated name overwrites the earlier value in the HashMap.
                            paramMap.put(parameterName, parameterValue);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(
                    "Exception in constructParameters for " + prefix
                            + e.getLocalizedMessage(),
                    ParameterUtils.class, e);
        }
        // Reached after a caught exception too, so this line is logged even on failure.
        Logger.info("Parameter Componenet is crerated for " + prefix, ParameterUtils.class);
        return paramMap;
    }
}
