package com.dalrario.staple;

import java.util.List;

/**
 * Gives tags of a PI event group from a source of its own: the tag input classes of a group add
 * their tags to the tags listed in the group when the group is registered.
 */
public interface IPITagInput {

	/**
	 * @return the tags, null or empty for none
	 */
	public List<String> getTags();
}
