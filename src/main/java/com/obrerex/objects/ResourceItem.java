package com.obrerex.objects;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A file or folder of the server resources, with its path relative to the resources root, its
 * absolute path, its URL and, for folders, its children.
 */
public class ResourceItem implements Serializable {

	private static final long serialVersionUID = -4518127095215640215L;

	private String name;
	private String path;
	private String absolutePath;
	private String serverPath;
	private boolean directory;
	private List<ResourceItem> children = new ArrayList<ResourceItem>();

	public ResourceItem(String name, String path, boolean directory) {
		this.name = name;
		this.path = path;
		this.directory = directory;
	}

	public String getName() {
		return name;
	}

	/**
	 * The path relative to the resources root, starting with "/".
	 */
	public String getPath() {
		return path;
	}

	public String getAbsolutePath() {
		return absolutePath;
	}

	public void setAbsolutePath(String absolutePath) {
		this.absolutePath = absolutePath;
	}

	/**
	 * The URL the item is served under.
	 */
	public String getServerPath() {
		return serverPath;
	}

	public void setServerPath(String serverPath) {
		this.serverPath = serverPath;
	}

	public boolean isDirectory() {
		return directory;
	}

	public void setDirectory(boolean directory) {
		this.directory = directory;
	}

	public void addChild(ResourceItem child) {
		if (child != null) {
			children.add(child);
		}
	}

	public ResourceItem[] getChildren() {
		return children.toArray(new ResourceItem[children.size()]);
	}

	public int getNoOfChildren() {
		return children.size();
	}

	public boolean hasChildren() {
		return !children.isEmpty();
	}

	/**
	 * Adds the files (not the folders) among the items to the list; with recurse set, the files
	 * inside the folders too, depth first.
	 */
	public static void getRecursiveChildren(ResourceItem[] items, List list, boolean recurse) {
		int count = items == null ? 0 : items.length;
		for (int i = 0; i < count; i++) {
			ResourceItem item = items[i];
			if (item == null) {
				continue;
			}
			if (item.isDirectory()) {
				if (recurse) {
					getRecursiveChildren(item.getChildren(), list, true);
				}
			} else {
				list.add(item);
			}
		}
	}

	/**
	 * Adds every file inside the items, at any depth, to the list and returns it.
	 */
	public static List getRecursiveChildren(ResourceItem[] items, List list) {
		getRecursiveChildren(items, list, true);
		return list;
	}

	public String toString() {
		return path;
	}
}
