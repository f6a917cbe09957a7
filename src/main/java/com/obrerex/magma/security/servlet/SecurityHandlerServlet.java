/*
 * Performs group create, update and delete requests sent in the request body as a Java-serialized
 * Hashtable of strings. doGet and doPost share one path: the body is deserialized with only the
 * Hashtable and String classes allowed, the action, id, name and desc entries are read, and the
 * matching SecurityUtils call runs. The reply is the text true or false, telling whether one of
 * the three actions completed without an exception.
 */
package com.obrerex.magma.security.servlet;

import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.dalrario.db.model.util.SecurityUtils;

import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Security Handler for Security Management for Groups
 */
public class SecurityHandlerServlet extends HttpServlet {

	private static final long serialVersionUID = 6065367571554689150L;

	/**
	 * Keys expected in the posted Hashtable; the action value must equal one of the ACTION_GROUP_
	 * constants exactly, case included.
	 */
	public static final String PARAM_ACTION = "action";
	public static final String PARAM_ID = "id";
	public static final String PARAM_NAME = "name";
	public static final String PARAM_DESCRIPTION = "desc";

	public static final String ACTION_GROUP_CREATE = "CreateGroup";
	public static final String ACTION_GROUP_UPDATE = "UpdateGroup";
	public static final String ACTION_GROUP_DELETE = "DeleteGroup";

	/**
	 * 
	 * Default Constructor
	 */
	public SecurityHandlerServlet() {
		super();
	}

	@Override
	protected void doGet(HttpServletRequest httpServletRequest,
			HttpServletResponse httpServletResponse) throws ServletException,
			IOException {
		doPost(httpServletRequest, httpServletResponse);
	}

	@Override
	protected void doPost(HttpServletRequest httpServletRequest,
			HttpServletResponse httpServletResponse) throws ServletException,
			IOException {
		boolean isActionSuccessful = false;
		String action = null;

		try {
			Object object = new ObjectInputStream(httpServletRequest
					.getInputStream()) {
				// Any other class name is rejected before it is resolved, so a body holding other
				// serialized types fails with InvalidClassException and the reply is false.
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc)
						throws IOException, ClassNotFoundException {
					// only a table of strings is expected from the client
					if (!Hashtable.class.getName().equals(desc.getName())
							&& !String.class.getName().equals(desc.getName())) {
						throw new InvalidClassException(desc.getName(),
								"Unexpected class in request");
					}
					return super.resolveClass(desc);
				}
			}.readObject(); // deserialize
			if (object != null) {
				if (object instanceof Hashtable) {
					Hashtable<String, String> table = (Hashtable<String, String>) object;
					action = table.get(PARAM_ACTION);
					if (!StringUtils.isNull(action)) {
						String id = table.get(PARAM_ID);
						String name = table.get(PARAM_NAME);
						String description = table.get(PARAM_DESCRIPTION);
						Long groupId = null;
						// An id is required for every action; without one, or with an unknown
						// action, nothing runs and the reply is false.
						if (id != null) {
							// A non-numeric id throws NumberFormatException here, and the catch
							// below turns it into a false reply.
							groupId = new Long(id);
							if (ACTION_GROUP_CREATE.equals(action)
									&& groupId != null) {
								SecurityUtils.addGroup(groupId, name,
										description);
								isActionSuccessful = true;
							} else if (ACTION_GROUP_UPDATE.equals(action)
									&& groupId != null) {
								SecurityUtils.updateGroup(groupId, name,
										description);
								isActionSuccessful = true;
							} else if (ACTION_GROUP_DELETE.equals(action)) {
								SecurityUtils.deleteGroup(groupId);
								isActionSuccessful = true;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error("Error occurred while performing the action = ["
					+ action + "]", SecurityHandlerServlet.class, e);
		}
		// The response is written after the try block, so the client still receives true or false
		// when deserialization or the group call fails.
		httpServletResponse.setContentType("text/html");
		httpServletResponse.getWriter().write(
				String.valueOf(isActionSuccessful));
		httpServletResponse.getWriter().flush();
	}

}
