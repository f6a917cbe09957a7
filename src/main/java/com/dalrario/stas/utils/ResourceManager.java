package com.dalrario.stas.utils;

import com.obrerex.magma.server.admin.AdminConfigUtils;
import com.obrerex.magma.server.util.ServerUtils;
import com.obrerex.objects.ResourceItem;
import com.obrerex.util.FileExtensionFilter;

import java.io.File;
import java.io.FileFilter;

/**
 * A class to encapsulate methods related to providing resources. All the
 * methods in this class are static.
 */
public class ResourceManager {

        /**
         * returns a list of file as a {@link ResourceItem} matching the
         * given file types with a relative path.
         */
        public static ResourceItem getResources(String pattern) {
                return getResources(pattern, false);
        }

        public static ResourceItem getResources(String fileFilter, boolean recurse) {
                return getResources(AdminConfigUtils.getUploadDirectory(), fileFilter, recurse);
        }

        /**
         * used for fetching a list of files as {@link ResourceItem} matching
         * the given file filter from a give base directory
         * 
         * @param baseDir
         * @param fileFilters
         *                string. All the patterns are separated by comma.
         */
        public static ResourceItem getResources(String baseDir, String fileFilters, boolean recurse) {
                if (baseDir != null) {
                        if (fileFilters == null || fileFilters.trim().equals("")) {
                                fileFilters = "*";
                        }
                        String[] fileFiltersAry = fileFilters.split(",");
                        ResourceItem resourceItem = getAsResourceItem(new File(baseDir),
                                new FileExtensionFilter(fileFiltersAry), baseDir, recurse);
                        return resourceItem;
                }
                return null;
        }

        /**
         * converts a java.io.File object into {@link ResourceItem} object using
         * the filter given and the base directory.
         */
        public static ResourceItem getAsResourceItem(File file, FileFilter filter, String baseDir, boolean recurse) {

                ResourceItem root = new ResourceItem(file.getName(), getRelativePath(file, baseDir), true);
                root.setDirectory(file.isDirectory());
                root.setAbsolutePath(file.getAbsolutePath());
                root.setServerPath(ServerUtils.getServerResourcesUrl() + root.getPath());

                File[] files = file.listFiles(filter);

                ResourceItem dir = null;
                if (files != null) {
                        for (int i = 0; i < files.length; i++) {
                                if (recurse) {
                                        if (files[i].isDirectory()) {
                                                dir = getAsResourceItem(files[i], filter, baseDir, recurse);
                                                if (dir != null) {
                                                        root.addChild(dir);
                                                }
                                        }
                                } else {
                                        dir = getAsResourceItem(files[i], filter, baseDir, recurse);
                                        if (dir != null) {
                                                root.addChild(dir);
                                        }
                                }
                        }
                }
                if (recurse && root.getNoOfChildren() == 0 && !file.isDirectory()) {
                        return null;
                }
                return root;
        }

        private static String getRelativePath(File file, String baseDir) {
                String uri = file.toURI().getPath();
                if (uri.length() >= baseDir.length()) {
                        String relPath = uri.substring(baseDir.length());
                        if (!relPath.startsWith("/")) {
                                relPath = "/" + relPath;
                        }
                        return relPath;
                }
                return "";
        }

        public static ResourceItem getResourceFolders() {
                return getResources(null, true);
        }

}
