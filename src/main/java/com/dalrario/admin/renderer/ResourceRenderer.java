/*
 * Builds an OPML document titled "resources" from the folder tree that ResourceManager returns,
 * and renderModel returns the generated XML.
 */
package com.dalrario.admin.renderer;

import com.obrerex.magma.renderer.BaseXMLRenderImpl;
import com.obrerex.objects.ResourceItem;
import com.dalrario.stas.utils.OPMLGenerator;
import com.dalrario.stas.utils.OPMLOutline;
import com.dalrario.stas.utils.ResourceManager;

import java.util.Map;

/** The ResourceRenderer (extends BaseXMLRenderImpl) renders the resource folders of ResourceItem
 * objects as an OPML outline.
 */
public class ResourceRenderer extends BaseXMLRenderImpl {

	public Class getModelType() {
		return null;
	}

	/**
	 * The params map is ignored; every call renders the full folder tree.
	 */
	public Object renderModel(Map params) {

		ResourceItem folders = ResourceManager.getResourceFolders();

		OPMLGenerator generator = new OPMLGenerator();
		generator.setTitle("resources");  //$NON-NLS-1$
		generator.addOutline(getAsOutline(folders));

		return generator.generateXML();
	}

	/**
	 * Depth-first recursion: each folder becomes an outline with name and path parameters, and its
	 * children become nested outlines in array order, so getChildren must return an array, even if
	 * empty, for leaf folders.
	 */
	private OPMLOutline getAsOutline(ResourceItem folder) {
		OPMLOutline outline = new OPMLOutline();
		outline.addParameter("name", folder.getName());  //$NON-NLS-1$
		outline.addParameter("path", folder.getPath());  //$NON-NLS-1$
		ResourceItem[] subFolders = folder.getChildren();
		for (int i = 0; i < subFolders.length; i++) {
			outline.addChild(getAsOutline(subFolders[i]));
		}
		return outline;
	}

}
