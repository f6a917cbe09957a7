/*
 * Sends a POST request through WebserviceRESTHandler and returns the response body as one string,
 * or null when no stream comes back or an error occurs.
 */
package com.obrerex.magma.dataservice;

import com.obrerex.magma.services.WebserviceRESTHandler;
import com.obrerex.util.Logger;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class WebQueryDataUtils {
	
	public static String invoke(String url, Properties props) {
		
        InputStream is   = null;
        DataInputStream di = null;
        StringBuffer sb = new StringBuffer();
        String line;
        
		try {
			is = WebserviceRESTHandler.sendRequestByPost(url, props);
           	if (null != is) {
           		di = new DataInputStream(is);
           		line = null;
           		
                // readLine strips line terminators, so the lines are joined with no separator
                // between them.
                while ((line = di.readLine()) != null) {
                    sb.append(line);
                }
                               
                System.out.println(sb.toString());
           		
           		return sb.toString();
           	}
		} catch (Exception e) {
			System.out.println(e);
			Logger.error("error while invoking REST requests: " + url, WebQueryDataUtils.class, e);
		} finally {
			try {
				// Closing the DataInputStream also closes the response stream it wraps; if no
				// stream came back there is nothing to close.
				if (null != di) {
					di.close();					
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return null;
	}

}
