package com.dalrario.services.cep;

import com.espertech.esper.client.EventBean;
import com.dalrario.cep.esper.BaseEsperCEPListener;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * A listener of correlation statements that keeps the events it is handed.
 */
public class RecordingCEPListener extends BaseEsperCEPListener {

	static final BlockingQueue<EventBean> events = new LinkedBlockingQueue<EventBean>();

	protected void onNewEvent(EventBean eventBean) {
		events.add(eventBean);
	}
}
