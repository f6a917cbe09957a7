/*
 * Loads an XML configuration into a DOM, reads and rewrites values through XPath expressions, and
 * writes the result back to a file. load must run first, since it sets the document and XPath
 * instance that the query and edit methods use. Edits change the document in place until save
 * serialises it. Section paths are written as slash-separated section names and turned into XPath
 * by ecoSectionToXpath, and main shows that sequence on a template file.
 */
package com.dalrario.stas.myplaces;

import com.obrerex.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XPathAnalyzer {

    private Document document;
    private XPath xpath;

    public void load(String path, boolean isFilePath) throws ParserConfigurationException, SAXException, IOException {
        javax.xml.parsers.DocumentBuilderFactory factory = javax.xml.parsers.DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        javax.xml.parsers.DocumentBuilder builder = factory.newDocumentBuilder();

        // With isFilePath true, the content is read through FileUtils and parsed from a string;
        // otherwise the path is handed to the parser as a URI.
        if (isFilePath) {
            StringReader reader = new StringReader(FileUtils.getContent(path, isFilePath));
            document = builder.parse(new InputSource(reader));
        } else {
            document = builder.parse(path);
        }
        
        XPathFactory xpathFactory = XPathFactory.newInstance();
        xpath = xpathFactory.newXPath();
    }

    public void save(String path) throws TransformerFactoryConfigurationError, TransformerException {
        Transformer transformer =
                TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        // The text of every element named value is written as CDATA, matching the CDATA sections
        // that the setters create.
        transformer.setOutputProperty(OutputKeys.CDATA_SECTION_ELEMENTS, "value");

        StreamResult result = new StreamResult(new File(path));
        DOMSource source = new DOMSource(document);
        transformer.transform(source, result);
    }

    /**
     * Prints the node name and value, then recurses depth-first into attributes and children,
     * writing to standard output.
     */
    private void printNode(Node n) {
        System.out.println(n.getNodeName() + ":" + n.getNodeValue());
        NamedNodeMap attrs = n.getAttributes();
        for (int i = 0; attrs != null && i < attrs.getLength(); i++) {
            printNode(attrs.item(i));
        }
        NodeList list = n.getChildNodes();
        for (int i = 0; i < list.getLength(); i++) {
            printNode(list.item(i));
        }
    }

    /**
     * Name and value nodes are paired by position, so the i-th name goes with the i-th value and
     * each param needs both sections; the first matching name wins, and null means no match.
     */
    public String getParamValue(String sectionXpath, String paramName) throws XPathExpressionException {
        XPathExpression nameExpr = xpath.compile(sectionXpath + "/section[@name='name']/value");
        XPathExpression valueExpr = xpath.compile(sectionXpath + "/section[@name='value']/value");
        NodeList nameNodes = (NodeList) nameExpr.evaluate(document, XPathConstants.NODESET);
        NodeList valueNodes = (NodeList) valueExpr.evaluate(document, XPathConstants.NODESET);
        for (int i=0; i<nameNodes.getLength(); i++) {
            String name = nameNodes.item(i).getTextContent();
            if(name.equals(paramName)) {
                return valueNodes.item(i).getTextContent();
            }
        }
        return null;
    }

    /**
     * Uses the same positional pairing as getParamValue, but every param with a matching name is
     * rewritten, not just the first.
     */
    public void setParamValue(String sectionXpath, String paramName, String newVal) throws XPathExpressionException {
        Object _newVal = newVal.toString();
        XPathExpression nameExpr = xpath.compile(sectionXpath + "/section[@name='name']/value");
        XPathExpression valueExpr = xpath.compile(sectionXpath + "/section[@name='value']/value");
        NodeList nameNodes = (NodeList) nameExpr.evaluate(document, XPathConstants.NODESET);
        NodeList valueNodes = (NodeList) valueExpr.evaluate(document, XPathConstants.NODESET);
        for (int i=0; i<nameNodes.getLength(); i++) {
            String name = nameNodes.item(i).getTextContent();
            if(name.equals(paramName)) {
                Node node = valueNodes.item(i);
                setCDataValue(node, (String) _newVal);
            }
        }
    }

    /**
     * Reads only the first match; when nothing matches, item(0) is null and getTextContent throws
     * a NullPointerException.
     */
    public String getSectionValue(String sectionXpath) throws XPathExpressionException {

        XPathExpression expr = xpath.compile(sectionXpath + "/value");
        NodeList nodes = (NodeList) expr.evaluate(document, XPathConstants.NODESET);

        return nodes.item(0).getTextContent();
    }

    /**
     * Rewrites only the first match's value as CDATA; a missing node throws, as in
     * getSectionValue.
     */
    public void setSectionValue(String sectionXpath, String val) throws XPathExpressionException {
        Object _newVal = val.toString();

        XPathExpression expr = xpath.compile(sectionXpath + "/value");
        NodeList nodes = (NodeList) expr.evaluate(document, XPathConstants.NODESET);

        Node node = nodes.item(0);
        setCDataValue(node, (String) _newVal);
    }

    /**
     * The value becomes the node's CDATA content, in place of its first child when it has one.
     */
    private void setCDataValue(Node node, String value) {
        if (node.getFirstChild() != null) {
            node.replaceChild(document.createCDATASection(value), node.getFirstChild());
        } else {
            node.appendChild(document.createCDATASection(value));
        }
    }

    /**
     * The node is appended to the first match and, under DOM rules, must belong to this document,
     * e.g. created or imported through getDocument.
     */
    public void addSectionNode(String sectionXpath, Node node) throws XPathExpressionException {
        XPathExpression expr = xpath.compile(sectionXpath);
        NodeList nodes = (NodeList) expr.evaluate(document, XPathConstants.NODESET);

        nodes.item(0).appendChild(node);
    }

    public void setSectionText(String sectionXpath, String val) throws XPathExpressionException {
        Object _newVal = val.toString();

        XPathExpression expr = xpath.compile(sectionXpath);
        NodeList nodes = (NodeList) expr.evaluate(document, XPathConstants.NODESET);

        // setTextContent removes all existing children, including CDATA sections, and leaves one
        // plain text node.
        nodes.item(0).setTextContent((String) _newVal);

    }

    public void setAttribute(String sectionXpath, String attrName, String attrval) throws XPathExpressionException {
        Object _newVal = attrval.toString();

        XPathExpression expr = xpath.compile(sectionXpath);
        NodeList nodes = (NodeList) expr.evaluate(document, XPathConstants.NODESET);

        // Only an existing attribute on the first match is changed; a missing node or attribute
        // leaves the document untouched.
        if(nodes.item(0)!=null && nodes.item(0).getAttributes().getNamedItem(attrName)!=null)
          nodes.item(0).getAttributes().getNamedItem(attrName).setNodeValue((String) _newVal);

    }

    // "artefact/name"  ->  XPATH: //section[@name='artefact']/section[@name='name']
    public static String ecoSectionToXpath(String ecoSection) {
        String[] parts = ecoSection.split("/");
        StringBuffer buffer = new StringBuffer("/");
        for (int i=0; i<parts.length; i++) {
            // Blank segments are skipped, so "a//b/" gives the same path as "a/b".
            if (!parts[i].trim().equals("")) {
                buffer.append("/section[@name='").append(parts[i]).append("']");
            }
        }
        return buffer.toString();
    }

    /**
     * Sample run: loads a template by path, sets the file name param, the artefact name and the
     * folder name, then saves under the new artefact name.
     */
    public static void main(String[] args) throws ParserConfigurationException, SAXException, IOException, XPathExpressionException, TransformerFactoryConfigurationError, TransformerException {
        String artefactName = "TempArtifact1";
        String artefactFile = "TempArtifact.ecoexpml";
        String ecoexpmlFile = artefactName + ".ecoexpml";
        String configDir = "c:\\magma\\config\\";

        XPathAnalyzer analyzer = new XPathAnalyzer();
        analyzer.load(configDir + "\\" + artefactFile, false);
        String section = "datamashups/datamashup/datasource/params/param";
        String name = "fileName";
        analyzer.setParamValue(XPathAnalyzer.ecoSectionToXpath(section), name, "c:\\magma\\data\\" + "test" + ".xls");
        analyzer.setSectionValue(XPathAnalyzer.ecoSectionToXpath("artefact/name"), artefactName);
        analyzer.setSectionValue(XPathAnalyzer.ecoSectionToXpath("experiencedef/folder/name"), artefactName);
        analyzer.setParamValue(XPathAnalyzer.ecoSectionToXpath("experiencedef/folder/params/param"), "artefactname", artefactName);
        analyzer.save(configDir + "\\" + ecoexpmlFile);
    }

  /**
   * Returns the live DOM, so changes made through it are written out by save.
   */
  public Document getDocument() {
     return document;
   }

}
