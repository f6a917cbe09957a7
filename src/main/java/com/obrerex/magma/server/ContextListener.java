package com.obrerex.magma.server;

import com.dalrario.pi.PIEventManager;
import com.dalrario.pi.bean.PIEventGroupBean;

import java.util.Iterator;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * <p>
 * This is a listener class responsible for initialization and destroy of the context. Please do not
 * modify anything unless you know what you are doing.
 * </p>
 * 
 */
public class ContextListener implements ServletContextListener {

	// Class Variables
	// Class member which holds the servlet context
	private ServletContext context = null;

	/* (non-Javadoc)
	 * @see javax.servlet.ServletContextListener#contextDestroyed(javax.servlet.ServletContextEvent)
	 */
	public void contextDestroyed(ServletContextEvent event) {
		// Unregister event group consumers
		Iterator groups = PIEventManager.getInstance().getEventGroupsCache().values().iterator();
		PIEventGroupBean group = null;
		while(groups.hasNext()) {
			group = (PIEventGroupBean)groups.next();
			if(group.getIsRegisteredService()) {
				PIEventManager.getInstance().unRegisterEventGroupConsumer(group.getId());
			}
		}
		context = null;
	}

	/* (non-Javadoc)
	 * @see javax.servlet.ServletContextListener#contextInitialized(javax.servlet.ServletContextEvent)
	 */
	public void contextInitialized(ServletContextEvent event) {
	}

}
