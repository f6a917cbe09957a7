package com.dalrario.admin.uiconfig.util;

import com.obrerex.magma.server.admin.ConfigurationHelper;
import com.obrerex.util.FileUtils;
import com.obrerex.util.Logger;
import com.dalrario.admin.uiconfig.action.ManageConfigAction;
import com.dalrario.config.uiconfig.Configuration;
import com.dalrario.config.uiconfig.Section;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import javax.servlet.http.HttpSession;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;

/**
 * This is a generic helper class used for managing the UI configuration
 */
public class ManageConfigHelper {

    // Constants
    private static final String XML_ID = "xmlData";
    private static final String ERROR = "Error :";

    /**
     * This method reads the sections of the given configuration xml from the
     * default configuration directory and stores them in the session.
     *
     * @param session session in which the sections are stored
     * @param xmlName name of the configuration xml
     * @return the sections of the configuration, or null if it could not be read
     */
    public static Section[] unmarshalConfig(HttpSession session, String xmlName) {
        Section[] section = null;
        try {
            // Get the file
            String configDirectory = ConfigurationHelper.getDefaultConfigDirectory();
            // Names that resolve outside the config directory, e.g. "../x.xml", are reported as a
            // missing file so the same catch handles them.
            if (!isInsideDirectory(configDirectory, configDirectory + xmlName)) {
                throw new FileNotFoundException(xmlName);
            }
            File xmlFile = new File(FileUtils.getResource(configDirectory + xmlName));

            // Unmarshel xml
            FileReader reader = new FileReader(xmlFile);
            try {
                section = Configuration.unmarshal(reader).getSection();
            } finally {
                try {
                    reader.close();
                } catch (IOException e) {
                    Logger.error(ERROR, ManageConfigAction.class, e);
                }
            }

            // Set in session
            session.setAttribute(XML_ID, section);

        } catch (MarshalException e) {
            Logger.error(ERROR, ManageConfigAction.class, e);
        } catch (FileNotFoundException e) {
            Logger.error(ERROR, ManageConfigAction.class, e);
        } catch (ValidationException e) {
            Logger.error(ERROR, ManageConfigAction.class, e);
        }
        // Null when the file is rejected or cannot be parsed, and the session attribute is then
        // left unchanged.
        return section;
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved first. The
     * separator is appended so that base "/conf" does not accept "/conf2/x". Any I/O failure
     * counts as outside.
     */
    private static boolean isInsideDirectory(String directory, String path) {
        try {
            String base = new File(directory).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }
}
