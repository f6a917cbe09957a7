/*
 * Turns a system event into alert messages. It looks up the id of the "System" alert source type,
 * then queries for priorities whose name equals the event type and whose alert's name equals the
 * event source. Each match goes to AlertUtils.processAlertMessage along with the event message and
 * event time.
 */
package com.dalrario.alerts.utils;

import com.obrerex.db.util.HibernateUtils;
import com.dalrario.db.config.alerts.model.AlertPriority;
import com.dalrario.db.config.alerts.model.AlertSourceType;
import com.dalrario.util.ISystemEventListener;
import com.dalrario.util.SystemEvent;

import java.util.List;

import org.hibernate.Query;

public class SystemEventEmailListener implements ISystemEventListener {

	private static final long serialVersionUID = 1L;

	/* (non-Javadoc)
	 * @see com.dalrario.util.ISystemEventListener#onEvent(com.dalrario.util.SystemEvent)
	 */
	public void onEvent(SystemEvent event) {
		String eventSourceId = "";
		AlertSourceType alertSourceType = new AlertSourceType();
		alertSourceType.setName("System");
		List<AlertSourceType> alertSourceTypes = alertSourceType.retrieve();
		if(alertSourceTypes != null) {
			// Uses the first matching source type's id; if retrieve returns null, eventSourceId
			// keeps its initial value.
			eventSourceId = String.valueOf(alertSourceTypes.get(0).getId());
		}
		// The transaction is opened only to run this HQL read, and the finally block rolls it
		// back, so nothing is written and the transaction ends even when the query throws.
		HibernateUtils.getSessionFactory().getCurrentSession().beginTransaction();
		List<Object[]> list;
		try {
			final String sql  = "from AlertPriority ap,AlertMaster am where am.id = ap.alertId and am.name=:eventSource and ap.name=:type";
			Query query = HibernateUtils.getSessionFactory().getCurrentSession().createQuery(sql);
			query.setParameter("eventSource", event.getEventSource());
			query.setParameter("type", event.getType());
			list = query.list();
		} finally {
			HibernateUtils.getSessionFactory().getCurrentSession().getTransaction().rollback();
		}
		if(list != null && list.size() > 0) {
			for(int i = 0; i < list.size(); i++) {
				Object[] objs = list.get(i); 
				// With two entities in the from clause and no select, each row is an Object[] in
				// from-clause order, so index 0 holds the AlertPriority.
				if(objs != null && (objs.length > 0) && objs[0] instanceof AlertPriority) {
					final AlertPriority priority = (AlertPriority) objs[0];
					final Long priorityId = priority.getId();
					AlertUtils.processAlertMessage(null, priority.getAlertId().longValue(), priorityId.longValue(), event.getMessage(), "FATAL ERROR", event.getEventTime().toString() , eventSourceId, null, null, null, null, null, null, Double.valueOf(0.0), Double.valueOf(0.0));	
				}
			}
		}

	}

}
