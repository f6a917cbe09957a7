/*
 * Turns an Ecoconfig into a configuration file and generated Java model. generate first writes the
 * .ecoexpml file from a base template, filling in names, attributes, an Excel data mashup with its
 * bind script and data binding, and KML link layouts. It then loads that file and runs the Java
 * code generator, and finally refreshes EcoexpmlManager for the configuration. fileName is set
 * only by setConfigurationName, so that setter must run before either generation step. Each
 * fragment builder loads its own template and returns its DOM for import into the base document.
 */
package com.dalrario.stas.myplaces;

import com.obrerex.magma.artifact.ecojavamodel.EcoJavaModelFileGenerator;
import com.obrerex.magma.artifact.ecojavamodel.JavaCodeGeneratorException;
import com.obrerex.magma.server.admin.AdminConfigUtils;
import com.obrerex.magma.server.admin.ConfigurationHelper;
import com.obrerex.magma.server.admin.EcoexpmlManager;
import com.obrerex.util.StringUtils;
import com.dalrario.ecoconfig.Attribute;
import com.dalrario.ecoconfig.Binding;
import com.dalrario.ecoconfig.Cylinder;
import com.dalrario.ecoconfig.Ecoconfig;
import com.dalrario.ecoconfig.KmlLink;
import com.dalrario.ecoconfig.Placemark;
import com.dalrario.ecoconfig.Summarytable;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.xpath.XPathExpressionException;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class MyPlacesHelper
{
	/**
	 * Passed to every template load so templates are read from the classpath.
	 */
	private static final boolean fromClasspath = true;
	/**
	 * Always configurationName plus ".ecoexpml", resolved against the configuration root.
	 */
	private String fileName;
	private String artifactName;
	private String configurationName;
	
	public MyPlacesHelper()
	{
	
	}
	
	/**
	 * Order matters: the file must exist before the generator loads it, and the refresh runs only
	 * when both steps succeed.
	 */
	public void generate(Ecoconfig config)
		throws XPathExpressionException, ParserConfigurationException, SAXException, IOException,
			TransformerFactoryConfigurationError, TransformerException, JavaCodeGeneratorException,
				MarshalException, ValidationException
	{
		generateEcoexpml(config);
		try
		{
			generateJavaCode();
		}
		catch(JavaCodeGeneratorException e)
		{
			// a layer that can not be deployed leaves no configuration file behind
			new File(AdminConfigUtils.getConfigRoot(), fileName).delete();
			throw e;
		}
		EcoexpmlManager.getInstance().refresh(configurationName);
	}
	
	public void generateJavaCode() throws JavaCodeGeneratorException
	{
		// The generator receives only the file name, so the file just written is loaded into the
		// configuration first.
		ConfigurationHelper.loadConfigurationFile(fileName);
		// generate java code.
		EcoJavaModelFileGenerator javaGen = 
				new EcoJavaModelFileGenerator(null, fileName);
		javaGen.generate();
	}
	
	public void generateEcoexpml(Ecoconfig ecoConfig)
		throws ParserConfigurationException, SAXException, IOException, XPathExpressionException, TransformerFactoryConfigurationError, TransformerException
	{
		Attribute[] attributeList = null;
		// Attributes are optional; without them the attributes section is set to an empty string.
		if(ecoConfig.getDatasource() != null &&
				ecoConfig.getDatasource().getAttributes() != null)
			attributeList = ecoConfig.getDatasource().getAttributes().getAttribute();
		XPathAnalyzer analyzer = new XPathAnalyzer();
		analyzer.load(MyPlacesConstants.WIZARD_TEMPLATE_DIRECTORY + "baseTemplate.xml", fromClasspath);
		
		// this will set the configuration name.
		analyzer.setAttribute("/configuration", "name", configurationName);
		
		// update the section in experiencedef which gets the eco file name
		analyzer.setParamValue(XPathAnalyzer.ecoSectionToXpath("experiencedef/folder/params/param"), "ecoexpmodel", fileName);
		
		// set the artifact name used in the Artifact script itself.
		analyzer.setSectionValue(XPathAnalyzer.ecoSectionToXpath("artefact/name"), artifactName);
		if(attributeList != null)
			analyzer.setSectionValue(XPathAnalyzer.ecoSectionToXpath("artefact/attributes"), MyPlacesUtils.getAttributesAsString(attributeList));
		else
			analyzer.setSectionValue(XPathAnalyzer.ecoSectionToXpath("artefact/attributes"), "");
		// set the artifact name used in the folder name;
		analyzer.setSectionValue(XPathAnalyzer.ecoSectionToXpath("experiencedef/folder/name"), artifactName);
		// now set the artifact folder parameters.
		analyzer.setParamValue(XPathAnalyzer.ecoSectionToXpath("experiencedef/folder/params/param"), "artefactname", artifactName);
		

		// now set the data mashups section. If the type of the 
		// datamashup is excel then only load the excel template.

		if(ecoConfig.getDatasource() != null &&
				ecoConfig.getDatasource().getType() != null &&
				ecoConfig.getDatasource().getType().equals("excel")){
			// An Excel datasource must also carry a bindings element, because getBindings() is
			// dereferenced without a check.
			Document datamashup= getExcelDataMashup(ecoConfig.getDatasource().getFile());
			// Nodes from another Document must be imported (deep copy) before insertion; the
			// template's first child is taken as the fragment root.
			Node dmNode=analyzer.getDocument().importNode(datamashup.getFirstChild(), true);
			analyzer.addSectionNode(XPathAnalyzer.ecoSectionToXpath("artefact/datamashups"), dmNode);

			String bindedData=getExcelBinddataScript(attributeList,ecoConfig.getDatasource().getBindings().getBinding());
			analyzer.setSectionValue(XPathAnalyzer.ecoSectionToXpath("artefact/scriptor/body"),bindedData);

			Document dataBinding = getDataBinding();
			Node bindDataNode=analyzer.getDocument().importNode(dataBinding.getFirstChild(), true);
			analyzer.addSectionNode(XPathAnalyzer.ecoSectionToXpath("artefact/databinding"), bindDataNode);
		}
		if(ecoConfig.getFeatures()!=null && ecoConfig.getFeatures().getKmlLinkCount() > 0)
		{
			// Each KML link adds its own layout node, in link order.
			for(int i = 0; i < ecoConfig.getFeatures().getKmlLinkCount(); i++){
				Document kml= getKMLLinkFeature(ecoConfig.getFeatures().getKmlLink(i));
				Node gpNode=analyzer.getDocument().importNode(kml.getFirstChild(), true);
				analyzer.addSectionNode(XPathAnalyzer.ecoSectionToXpath("artefact/layout"), gpNode);
			}
		}
		
		// Runs before save; for example a configuration name of "../x" gives "../x.ecoexpml",
		// which resolves outside the root and throws IOException before anything is written.
		checkWithinConfigRoot(fileName);
		analyzer.save(new File(AdminConfigUtils.getConfigRoot(), fileName).getPath());
	}

	private static void checkWithinConfigRoot(String name) throws IOException
	{
		String configRoot = AdminConfigUtils.getConfigRoot();
		// Canonical paths resolve ".." and links; a blank configuration root falls back to the
		// current directory.
		File baseDir = new File(StringUtils.isNull(configRoot) ? "." : configRoot).getCanonicalFile();
		File target = new File(baseDir, name).getCanonicalFile();
		// Path.startsWith compares whole name elements, so "/cfg2/a" is not inside "/cfg".
		if(!target.toPath().startsWith(baseDir.toPath()))
			throw new IOException("Configuration file is outside the configuration root: " + name);
	}
	public Document getExcelDataMashup(String filename) throws ParserConfigurationException, SAXException, IOException, XPathExpressionException{

		XPathAnalyzer analyzer = new XPathAnalyzer();
		analyzer.load(MyPlacesConstants.WIZARD_TEMPLATE_DIRECTORY + "node_datamashups_excel.xml", fromClasspath);
		analyzer.setParamValue(XPathAnalyzer.ecoSectionToXpath("datamashup/datasource/params/param"), "fileName", filename);
		return analyzer.getDocument();
		}

	public Document getDataBinding() throws ParserConfigurationException, SAXException, IOException, XPathExpressionException{

		XPathAnalyzer analyzer = new XPathAnalyzer();
		analyzer.load(MyPlacesConstants.WIZARD_TEMPLATE_DIRECTORY + "node_datamashups_binding.xml", fromClasspath);
	
		return analyzer.getDocument();
		}
	/**
	 * Fills a placemark template with its label column script and global style id.
	 */
	public Document getPlacemarkGeoFeature(Placemark placemark) throws ParserConfigurationException, SAXException, IOException, XPathExpressionException{

		XPathAnalyzer analyzer = new XPathAnalyzer();
		analyzer.load(MyPlacesConstants.WIZARD_TEMPLATE_DIRECTORY + "node_geofeatures_placemark.xml", fromClasspath);
		analyzer.setSectionValue(XPathAnalyzer.ecoSectionToXpath("folder/name/script"), placemark.getLabelcolumn());
		analyzer.setSectionValue(XPathAnalyzer.ecoSectionToXpath("folder/globalstyleid"), placemark.getStylename());
	
		return analyzer.getDocument();
		}

	
	public Document getKMLLinkFeature(KmlLink kmlLink) throws ParserConfigurationException, SAXException, IOException, XPathExpressionException{

		XPathAnalyzer analyzer = new XPathAnalyzer();
		analyzer.load(MyPlacesConstants.WIZARD_TEMPLATE_DIRECTORY + "node_feature_kml.xml", fromClasspath);
		// The zoom value is converted to text before it is set in the autozoom section.
		analyzer.setSectionValue(XPathAnalyzer.ecoSectionToXpath("folder/autozoom"), StringUtils.convetToString(kmlLink.getZoom()));
		analyzer.setSectionValue(XPathAnalyzer.ecoSectionToXpath("folder/url"),kmlLink.getUrl());
		
	
		return analyzer.getDocument();
		}

	
	/**
	 * Fills the cylinder template with label and height column scripts and a style id.
	 */
	public Document getCylinderGeoFeature(Cylinder cylinder)
		throws ParserConfigurationException, SAXException, IOException, XPathExpressionException
	{
		XPathAnalyzer analyzer = new XPathAnalyzer();
		analyzer.load(MyPlacesConstants.WIZARD_TEMPLATE_DIRECTORY + "node_geofeatues_cylinder.xml", fromClasspath);
		analyzer.setSectionValue(XPathAnalyzer.ecoSectionToXpath("folder/name/script"), cylinder.getLabelcolumn());
		analyzer.setSectionValue(XPathAnalyzer.ecoSectionToXpath("folder/height/script"), cylinder.getHeightcolumn());
		analyzer.setSectionValue(XPathAnalyzer.ecoSectionToXpath("folder/globalstyleid"), cylinder.getStylename());
		return analyzer.getDocument();
	}
	
	public Document getSummaryDashboard(Summarytable summarytable)
		throws ParserConfigurationException, SAXException, IOException, XPathExpressionException
	{
		XPathAnalyzer analyzer = new XPathAnalyzer();
		analyzer.load(MyPlacesConstants.WIZARD_TEMPLATE_DIRECTORY + "node_summarydashboard.xml", fromClasspath);
		analyzer.setSectionValue(XPathAnalyzer.ecoSectionToXpath("folder/name"), summarytable.getName());
		// Summary and group-by fields are flattened to strings by MyPlacesUtils and stored as
		// flash parameters.
		analyzer.setParamValue(XPathAnalyzer.ecoSectionToXpath("folder/flashparameters/param"), "summaryattributes", MyPlacesUtils.getSummaryFieldsAsString(summarytable.getSummaryfield()));
		analyzer.setParamValue(XPathAnalyzer.ecoSectionToXpath("folder/flashparameters/param"), "groupattributes", MyPlacesUtils.getGroupByAsString(summarytable.getGroupby()));
		return analyzer.getDocument();
	}
	
	/**
	 * Wraps getExcelFileScript in a bindData() method that reads the Excel data model and the
	 * driver's column names. For example, attributes Lat, Lon and Name with latitude→Lat and
	 * longitude→Lon bindings give one setCoordinates line and an addAttribute line for Name only.
	 */
	public String getExcelBinddataScript(Attribute[] attrs, Binding[] binds){
		String[] attNames = new String[attrs == null ? 0 : attrs.length];
		for(int i = 0; i < attNames.length; i++)
		{
			attNames[i] = attrs[i].getName();
		}
		String latCol = null, lonCol = null, coordCol = null;
		
		// A later binding of the same type overrides an earlier one, and unknown types are
		// ignored; binds must not be null.
		for(int i= 0; i<binds.length; i++){
			
		if(binds[i].getType().equals("latitude")){
			latCol = binds[i].getColumn();
		}
		else if(binds[i].getType().equals("longitude")){
			lonCol = binds[i].getColumn();
		}
		else if(binds[i].getType().equals("coordinate")){
			coordCol = binds[i].getColumn();
		}
		}

		 StringBuffer bindScript = new StringBuffer("void bindData() {\n");
		
		
			bindScript.append("	Object[] data = $excelfilemashupdatamodel;\n")
			.append("	String[] attributeNames = $excelfilemashupdriver.getMetaData();\n");
		
		
		bindScript.append(BindDataScriptUtils.getExcelFileScript(attNames, latCol, lonCol, coordCol))
			.append("\n}");
		return bindScript.toString();
	}
	
	public String getConfigurationName()
	{
		return configurationName;
	}

	/**
	 * Also derives fileName, so "Sites" becomes "Sites.ecoexpml".
	 */
	public void setConfigurationName(String configurationName)
	{
		this.configurationName = configurationName;
		this.fileName = this.configurationName + ".ecoexpml";
	}

	public String getArtifactName()
	{
		return artifactName;
	}

	public void setArtifactName(String artifactName)
	{
		this.artifactName = artifactName;
	}

	/**
	 * Runs the two generation steps on a wizard file read from a local path, without the refresh
	 * that generate performs.
	 */
	public static void main(String[] args)
	{
		MyPlacesHelper placesHelper = new MyPlacesHelper();
		try
		{
			placesHelper.setArtifactName("AutoWizard");
			Ecoconfig ecoConfig = Ecoconfig.unmarshal(new FileReader("C:\\Magma\\wizard\\wizard.xml"));
			placesHelper.generateEcoexpml(ecoConfig);
			placesHelper.generateJavaCode();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}
}
