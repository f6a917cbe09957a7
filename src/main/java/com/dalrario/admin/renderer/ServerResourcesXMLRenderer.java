/*
 * Lists server resource files that match the given extensions as a "filepaths" XML string, either
 * as a nested directory tree or as a flat list. Both modes hide files under another user's folder
 * inside the upload directory's users folder, while keeping the logged-in user's own files. The
 * root tag also carries the upload directory, the user's directory and the server resources URL.
 */
package com.dalrario.admin.renderer;

import com.obrerex.magma.renderer.BaseXMLRenderImpl;
import com.obrerex.magma.server.admin.AdminConfigUtils;
import com.obrerex.magma.server.util.ServerUtils;
import com.obrerex.objects.ResourceItem;
import com.obrerex.util.OsUtils;
import com.obrerex.util.XmlTag;
import com.dalrario.stas.utils.ResourceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ServerResourcesXMLRenderer extends BaseXMLRenderImpl {

	public Class getModelType() {
		return null;
	}

	public Object renderModel(Map params) {
		String extensions = (String)params.get("extensions");
		String rec = (String)params.get("recursive");
		// Flags are true only for the exact string "true"; missing or other values, including
		// "TRUE", mean false.
		boolean isRecursive = (rec != null && rec.equals("true"));
		String t = (String)params.get("tree");
		boolean isTree = (t != null && t.equals("true"));

 		String remoteAdminPath = AdminConfigUtils.getUploadDirectory();

 		String usersDirectory = remoteAdminPath + "users" + OsUtils.getFileSeparator();
 		// The trailing separator keeps the prefix checks exact: for login "ann" the prefix ends in
 		// "users/ann/", so files of a user "anna" do not match it.
 		String loggedInUserDirectory = usersDirectory + getUserbean().getLoginId() + OsUtils.getFileSeparator();

		// Without an extensions parameter nothing is read and null is returned.
		if(extensions != null) {

			XmlTag filesTag = new XmlTag("filepaths");
			filesTag.addAttribute("rootdirectory", remoteAdminPath);
			filesTag.addAttribute("userrootdirectory", loggedInUserDirectory);
			filesTag.addAttribute("serverresourcesUrl", ServerUtils.getServerResourcesUrl());

			ResourceItem fileItems = null;
			if(isTree){
				 fileItems = ResourceManager.getResources(extensions);
				filesTag.addChild(getDirTag(fileItems, usersDirectory, loggedInUserDirectory));
			}else{
				List<ResourceItem> files = new ArrayList<ResourceItem>();
				fileItems = ResourceManager.getResources(extensions);
				// The recursive flag is passed to getRecursiveChildren and matters only in flat
				// mode; tree mode ignores it.
				ResourceItem.getRecursiveChildren(fileItems.getChildren(),files,isRecursive);
				for(int i = 0; i < files.size(); i++){
					ResourceItem file = files.get(i);
					//Skip the files from other usr directories
					if(file.getAbsolutePath().startsWith(usersDirectory) && !file.getAbsolutePath().startsWith(loggedInUserDirectory)){
						continue;
					}
					filesTag.addChild(getFileTag(file));
				}
			}

			String res = filesTag.toString();
			return res;
		} else {
			return null;
		}

	}

	private static XmlTag getFileTag(ResourceItem file) {
		XmlTag tag = new XmlTag("file");
		tag.addAttribute("absolutePath", file.getAbsolutePath());
		tag.addAttribute("path", file.getPath());
		tag.addAttribute("name", file.getName());
		return tag;
	}

	/**
	 * Directory tags reuse the "file" element with isdirectory="true", and within a tag
	 * subdirectories are listed before files.
	 */
	private static XmlTag getDirTag(ResourceItem dir, String usersDirectory, String loggedInUserDirectory) {
		XmlTag tag = new XmlTag("file");
		tag.addAttribute("isdirectory", "true");
		tag.addAttribute("name", dir.getName());
		for(int i = 0; i < dir.getNoOfChildren(); i++) {
			ResourceItem d = dir.getChildren()[i];
			// A subdirectory is kept only if its own tag ends up with children, so folders holding
			// nothing or only other users' files are dropped.
			if(d.isDirectory() && d.hasChildren()){
				XmlTag subfolder = getDirTag(d, usersDirectory, loggedInUserDirectory);
				if(subfolder.hasChildren()){
					tag.addChild(subfolder);
				}
			}
		}

		for(int j = 0; j < dir.getNoOfChildren(); j++) {
			ResourceItem i = dir.getChildren()[j];
			//Skip the files from other usr directories
			if(!i.isDirectory() && !(i.getAbsolutePath().startsWith(usersDirectory) && !i.getAbsolutePath().startsWith(loggedInUserDirectory))){
				tag.addChild(getFileTag(i));
			}
		}
		return tag;
	}
}
