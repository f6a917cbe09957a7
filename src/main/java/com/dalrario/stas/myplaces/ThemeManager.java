/*
 * Loads theme definitions from wizardtemplates/wizardthemes.xml into a static map keyed by theme
 * name and serves lookups through a lazily created singleton. The constructor does the loading.
 * The loaded flag makes getInstance build a new instance, and so reload, on each call until one
 * load succeeds.
 */
package com.dalrario.stas.myplaces;

import com.obrerex.util.FileUtils;
import com.obrerex.util.Logger;

import java.io.IOException;
import java.io.StringReader;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ThemeManager {

    private static ThemeManager instance;

    private boolean loaded;

    private ThemeManager() {
        try {
            loadThemes();
            loaded = true;
        } catch (Exception e) {
            Logger.error("Error While loading Themes", this.getClass(), e);
        }
    }

    public static ThemeManager getInstance() {
        // A failed load leaves loaded false, so the next call tries again; until then getTheme
        // returns null for themes not yet loaded.
        if(instance==null || !instance.loaded) {
            instance = new ThemeManager();
        }

        return instance;
    }

    /**
     * The map is static, so a retried load adds to entries from earlier attempts, and a repeated
     * theme name replaces the earlier theme.
     */
    private static final Map<String, MyPlacesTheme> themes = Collections.synchronizedMap(new HashMap<String, MyPlacesTheme>());

    public MyPlacesTheme getTheme(String themeName) {
        return themes.get(themeName);
    }

    private void loadThemes() throws ParserConfigurationException, IOException, SAXException {
        String themeXml = "wizardtemplates/wizardthemes.xml";

        javax.xml.parsers.DocumentBuilderFactory factory = javax.xml.parsers.DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        javax.xml.parsers.DocumentBuilder builder = factory.newDocumentBuilder();
        StringReader reader = new StringReader(FileUtils.getContent(themeXml, true));
        Document document = builder.parse(new org.xml.sax.InputSource(reader));

        NodeList nodes = document.getElementsByTagName("theme");

        for (int i=0; i<nodes.getLength(); i++) {
            // Every theme element needs a name attribute; without one, getNamedItem returns null
            // and the whole load fails.
            String themeName = nodes.item(i).getAttributes().getNamedItem("name").getNodeValue();
            MyPlacesTheme theme = new MyPlacesTheme(themeName);
            NodeList attributeNodes = nodes.item(i).getChildNodes();

            for (int j=0; j<attributeNodes.getLength(); j++) {
                String attributeName = attributeNodes.item(j).getNodeName();
                String attributeValue = attributeNodes.item(j).getTextContent();

                if(attributeValue==null) { continue; }

                // Values are split on commas without trimming, e.g. "a, b" adds "a" and " b";
                // child nodes with other names, such as whitespace text, are ignored.
                String[] parts = attributeValue.split(",");
                if (attributeName.equals("datasources")){
                    for(int k=0; k<parts.length; k++) {
                        theme.addDatasources(parts[k]);
                    }
                } else if (attributeName.equals("features")) {
                    for(int k=0; k<parts.length; k++) {
                        theme.addFeatures(parts[k]);
                    }
                } else if (attributeName.equals("dashboards")) {
                    for(int k=0; k<parts.length; k++) {
                        theme.addDashboards(parts[k]);
                    }
                }
            }

            themes.put(themeName, theme);
        }
    }
}
