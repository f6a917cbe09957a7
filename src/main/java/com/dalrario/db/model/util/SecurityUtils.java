/*
 * Static helpers that add, delete and update Group records through the model's insert, delete and
 * update calls. Each rethrows an EHRuntimeException unchanged and wraps any other exception in one
 * naming the group id, so callers see a single unchecked exception type.
 */
package com.dalrario.db.model.util;

import com.obrerex.exception.EHRuntimeException;
import com.dalrario.db.security.model.Group;

import java.util.Date;
import java.util.List;

public class SecurityUtils {

	public static void addGroup(long id, String name, String description) {
		try {
			Group group = new Group();
			group.setId(id);
			group.setName(name);
			group.setDescription(description);
			group.setCreatedDate(new Date(System.currentTimeMillis()));
			group.insertData();
		} catch (Exception e) {
			if (e instanceof EHRuntimeException) {
				throw (EHRuntimeException) e;
			}
			throw new EHRuntimeException("Error occurred while adding the group [" + id + "], [" + name + "]", e);
		}
	}

	public static void deleteGroup(long id) {
		try {
			Group group = new Group();
			group.setId(id);
			group.deleteData();
		} catch (Exception e) {
			if (e instanceof EHRuntimeException) {
				throw (EHRuntimeException) e;
			}
			throw new EHRuntimeException("Error occurred while deleting the group [" + id + "]", e);
		}
	}

	public static void updateGroup(long id, String name, String description) {
		try {
			Group group = new Group();
			group.setId(id);
			List<Group> groupList = group.retrieve();
			int size = groupList == null ? 0 : groupList.size();
			// Only when exactly one group matches is the stored row edited; with zero or several,
			// updateData runs on a bare entity holding just the id, without the new name or
			// description.
			if (size == 1) {
				group = groupList.get(0);
				group.setName(name);
				group.setDescription(description);
				group.setModifiedDate(new Date(System.currentTimeMillis()));
			}
			group.updateData();
		} catch (Exception e) {
			if (e instanceof EHRuntimeException) {
				throw (EHRuntimeException) e;
			}
			throw new EHRuntimeException("Error occurred while updating the group [" + id + "], [" + name + "]", e);
		}
	}

}
