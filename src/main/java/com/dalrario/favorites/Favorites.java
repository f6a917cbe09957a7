package com.dalrario.favorites;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

/**
 * The favorites of a user preference (UserPreferences.preferenceValue), e.g.
 * <pre>{@code
 * <favorites><favorite><name>North</name><rubberbands>r1~userList</rubberbands>
 * <applyregiontype/></favorite></favorites>
 * }</pre>
 */
public class Favorites implements Serializable {

	private static final long serialVersionUID = -5266148335247418512L;

	private List<Favorite> favoriteList = new ArrayList<Favorite>();

	public Favorites() {
	}

	/**
	 * Appends a favorite entry.
	 */
	public void addFavorite(Favorite vFavorite) {
		favoriteList.add(vFavorite);
	}

	/**
	 * Returns the favorite entry at the given index; throws IndexOutOfBoundsException outside
	 * 0..getFavoriteCount()-1.
	 */
	public Favorite getFavorite(int index) {
		return favoriteList.get(index);
	}

	/**
	 * Returns the favorite entries as a new array (never null).
	 */
	public Favorite[] getFavorite() {
		return favoriteList.toArray(new Favorite[favoriteList.size()]);
	}

	public int getFavoriteCount() {
		return favoriteList.size();
	}

	/**
	 * Replaces all favorite entries with the given ones; null clears them.
	 */
	public void setFavorite(Favorite[] vFavoriteArray) {
		favoriteList.clear();
		if (vFavoriteArray != null) {
			for (int i = 0; i < vFavoriteArray.length; i++) {
				favoriteList.add(vFavoriteArray[i]);
			}
		}
	}

	/**
	 * Replaces the favorite entry at the given index.
	 */
	public void setFavorite(int index, Favorite vFavorite) {
		favoriteList.set(index, vFavorite);
	}

	/**
	 * Removes and returns the favorite entry at the given index.
	 */
	public Favorite removeFavorite(int index) {
		return favoriteList.remove(index);
	}

	public Enumeration<Favorite> enumerateFavorite() {
		return Collections.enumeration(favoriteList);
	}
}
