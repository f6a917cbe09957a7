package com.obrerex.magma.server.util;

import com.obrerex.googleearth.Document;
import com.obrerex.googleearth.Kml;
import com.obrerex.googleearth.NetworkLink;
import com.obrerex.magma.drivers.googleearth.KMLUtils;
import com.obrerex.magma.drivers.googleearth.RenderKML;
import com.obrerex.magma.server.MAGMARequestHandlerServlet;
import com.obrerex.magma.server.admin.AdminConfigUtils;
import com.obrerex.util.ArrayUtils;
import com.obrerex.util.FileUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.OsUtils;
import com.obrerex.util.StringUtils;
import com.obrerex.util.URLConnectionUtils;
import com.obrerex.utils.PrintUtils;

import java.util.HashSet;
import java.util.Map;

/**
 * Utility class that contains utility methods for working with ecosystem
 * jobs. Please refer to the individual functions for more inforation.
 */
public final class  EcosystemUtils
{
  /**
   * The Eco-system render type to use. The default ecosystem render
   * type is to render the output as a KML object.
   */
  private final static String ECOSYSEM_RENDER_TYPE_URL	= "&rendertype=kmlserverobject";

  /**
   * The Eco-system saved render type to use. The default ecosystem
   * render type is to render the output as a KML
   * object and also save the output to output directory.
   */
  private final static String ECOSYSEM_SAVE_URL			= "&saveoutput=true&rendertype=kmlserverobject";

  /**
   * The false string.
   */
  private final static String	FALSE_STR					= "=false";

  /**
   * The true string.
   */
  private final static String	TRUE_STR					= "=true";

  /**
   * The external files directory.
   */
  private final static String	EXTERNAL_FILES_DIRECTORY	= "files/";

  /**
   * The system generated images prefix.
   */
  private final static String	SYSTEM_GENERATED_IMAGES_PREFIX	= ".." + '/';

  /**
   * Gets the URL to be used to render the ecosystem in KML format for the default
   * server.
   * 
   * @param artefactName	Eco-expmodel name.
   * @return   URL to render an ecosystem job as kml.
   */
  public static String  getRendererEcosystemURL( String artefactName )
  {
    return  getLayerUrl( artefactName ) + ECOSYSEM_SAVE_URL;
  }

  /**
   * Gets the URL to render the ecosystem in KML format.
   *
   * @param artefactName   Artefact name.
   * @param urlParams   Url parameters for the URL.
   * @return   URL to render a KML data artefact.
   */
  public static String  getRendererEcosystemURL( String artefactName, String urlParams )
  {
    return  getRendererEcosystemURL( artefactName, urlParams, true );
  }

  /**
   * Gets the URL to render the ecosystem as a KML server object.
   *
   * @param artefactName   Artefact name.
   * @param urlParams   Url parameters for the URL.
   * @param useServerUrl   Indicates if the URL should also request the output to be saved.
   * @return   URL to render a KML data artefact.
   */
  public static String  getRendererEcosystemURL( String artefactName, String urlParams, boolean useServerUrl )
  {
    return getLayerUrl(artefactName) + ((useServerUrl)? ECOSYSEM_SAVE_URL : ECOSYSEM_RENDER_TYPE_URL) + ((urlParams == null) ? "" : urlParams);
  }

  /**
   * returns ecosystem layer job url with server-context name
   * @param artefactName	Artefact name.
   * @return	Layer URL, or null if no layer URL prefix is configured.
   */
  public static String getLayerUrl(String artefactName) {
	  // get the configured layer url prefix
	  Object layerUrl = AdminConfigUtils.getLayerUrlPrefix();
	  if(layerUrl != null){
		  layerUrl = ((String)layerUrl).replace("[serverurl]", getDefaulutServerBaseUrl());
		  layerUrl = ((String)layerUrl) + artefactName;
		  if ( Logger.isDebugEnabled( EcosystemUtils.class ) )
			{
			  Logger.debug( "---layer url-serverurl for ecosystem job:"+layerUrl, EcosystemUtils.class );
			}
	  }

	  return (String)layerUrl;
  }

  /**
   * returns defalut server base url that contains server host name and context name
   * @return	Server base URL ending with a '/'.
   */
  public static String getDefaulutServerBaseUrl(){
	  return AdminConfigUtils.getServerUrl( com.obrerex.magma.server.util.ServerUtils.getServerId()) + '/' + AdminConfigUtils.getCoreServerContext() + '/';
  }

  /**
   * Renders the given artefact
   * and renders the file in the given render type.
   *
   * @param	artefactName	Data artefact to render
   * @param	username 		Username of the user to render KML for.
   * @param	password		Password used to access MAGMA server.
   * @param	renderType		The formal render type to use.
   */
  public static void renderEcosystem(String artefactName, String username, String password, String renderType)
  {
    runEcoSystem( getRendererEcosystemURL( artefactName ), username, password, renderType, false );
  }

  /**
   * Method for loading an artifact for the default MAGMA server.
   *  
   * 
   * @param	artefactName	Ecoexpmodel to render.
   * @param	username 		Username of the user to load the artifact for.
   * @param	password		Password used to access MAGMA server.
   * @param	renderType		The renditon format to use.
   * @param	renderParams	Rendering-parameters.
   * @return  Object for the rendered ecoexpmodel in the type you requested.
   * @see 	getRendererEcosystemURL
   */
  public static Object  renderEcosystem(String artefactName, String username, String password, String renderType, String renderParams)
  {
    return  runEcoSystem( getRendererEcosystemURL( artefactName, renderParams ), username, password, renderType, false );
  }

  /**
   * Renders the given the artifact
   * and renders the file in the given render type.
   *
   * @param	artefactName	Ecosystem to render
   * @param	username 	Username of the user to render KML for.
   * @param	password	Password used to access MAGMA server.
   * @param	renderType	The rendition format to use.
   * @param	renderParams	Rendering-parameters.
   * @param	useServerUrl	Indicates if the single layer output should be read as an object.
   */
  public static Object renderEcosystem(String artefactName, String username, String password, String renderType, String renderParams, boolean useServerUrl)
  {
	  return  runEcoSystem( getRendererEcosystemURL( artefactName, renderParams, !useServerUrl ), username, password, renderType, useServerUrl );
  }

  /**
   * Renders the given the HTML page
   * and renders the file in the given render type.
   *
   * @param	url				Url to render.
   * @param	username 	Username of the user to render KML for.
   * @param	password	Password used to access MAGMA server.
   * @param	renderType	The rendition format to use.
   * @param	saveOutput	Indicates if the output should be saved.
   */
  public static Object renderEcosystem(String url, String username, String password, String renderType, boolean saveOutput)
  {
    Object  dataObject	= null;

    if ( url != null )
    {
      if ( renderType == null )
      {
        renderType	= "";
      }

      if ( saveOutput )
      {
        dataObject	= URLConnectionUtils.readObject( url, username, password, "POST", "Basic " );
      }
      else
      {
        String	finalUrl	= url.replace( "kmlserverobject", renderType );

        dataObject	= URLConnectionUtils.readString( finalUrl + "&streamoutput=false", username, password );
      }
    }
    return  dataObject;
  }

  /**
   * Executes the Eco-system and renders the output in the given render type.
   * When several layers are linked, each layer is saved as a KML file and
   * all of them are combined into a KMZ file.
   *
   * @param	url				URL for which you want to run the eco-system model.
   * @param	username 	Username of the user to render KML for.
   * @param	password	Password used to access MAGMA server.
   * @param	renderType	The rendition format to use.
   * @param	saveOutput	Indicates if the output should be saved.
   * @return  The rendered single layer, the combined KML object, or the object read from the URL. 
   */
  public static Object runEcoSystem(String url, String username, String password, String renderType, boolean saveOutput)
  {
    Object  dataObj	= URLConnectionUtils.readObject( url, username, password, "POST", "Basic " );
    
    try
    {
	    if ( (dataObj != null) && (dataObj instanceof Kml) )
	    {
	      String[]	urlArray		= getEcoSystemURL( (Kml)dataObj );
	      int		urlArrayLength	= (urlArray == null) ? 0 : urlArray.length;
	
	      if(urlArrayLength == 0) 
	    	  return dataObj;
	      else if(urlArrayLength == 1) 
	    	  return renderEcosystem( urlArray[0], username, password, renderType, saveOutput );
	            
	      Kml	  kmlObject				= null;
	      Map	  urlParams					= null;
	      String  outputFileName			= null;
	      String  outFileNm				= null;
	      String  outFileIndex			= null;
	      String  displayName			= null;
	      StringBuffer  layerLinkURl			= null;
	      HashSet  fileList					= null;
	      
	      String[] fileNames = new String[urlArrayLength];
	
	      // Retrieve the URL parameters.
	      urlParams	= ServerUtils.getUrlParameters( url );
	      
	      String  outputDirectory = getOutputDirectory(urlParams);
	      String externalFilesPath   = outputDirectory + EXTERNAL_FILES_DIRECTORY;
	      
	      if (urlParams != null )
	      {
	        outFileNm			= FileUtils.trimFileExtension( (String)urlParams.get( "ecoexpmodel" ) );
	        outputFileName		= (String)urlParams.get( "outputfilename" );
	      }
	
	      layerLinkURl = new StringBuffer();
	      
	      fileList = null;
	      
	      // Retrieve all the kml files.
	      for ( int  i = 0 ; i < urlArrayLength ; i++ )
	      {
	        layerLinkURl.setLength(0);
	    	urlParams = ServerUtils.getUrlParameters( urlArray[i] );
	    	outFileIndex = (String)urlParams.get( "ecosid" );
	    	displayName = (String)urlParams.get( "artefactname" );
	    	
	    	if ( !StringUtils.isNull( outputFileName ) )
		    {
	    		urlArray[i] = StringUtils.replaceAll( urlArray[i], outputFileName, "");
		    }
		    // Save the output file.
		    layerLinkURl.append(urlArray[i]);

		    layerLinkURl.append('&').append("streamoutput").append(FALSE_STR);
		    layerLinkURl.append('&').append("closesession").append((i==(urlArrayLength-1))?TRUE_STR:FALSE_STR);
		    kmlObject = (Kml)URLConnectionUtils.readObject( layerLinkURl.toString(), username, password, "POST", "Basic " );
		    fileList = KMLUtils.getLinkUrls(outputDirectory, kmlObject, fileList, SYSTEM_GENERATED_IMAGES_PREFIX);
		    
		    String kmlFileName = getOutputFileName(outFileNm, displayName, outFileIndex, "kml", null);
		       
		    saveOutput(kmlObject, outFileNm, displayName, outFileIndex, "kml", externalFilesPath, kmlFileName);

		    // keeping kml file names
		    fileNames[i] = externalFilesPath + kmlFileName + '.' + "kml";
	      }
	
	      if(StringUtils.isNull(outputFileName)){
	    	  outputFileName = outFileNm;
	      }
	      
	      kmlObject = RenderKML.render(fileNames);
	      String[] fileListArray = null;
	      if(fileList != null){
	    	  fileListArray = (String[])fileList.toArray(new String[fileList.size()]);
	      }
	      
	      KMLUtils.writeKMZ(outputDirectory + outputFileName, outputDirectory, kmlObject, outFileIndex, true, fileListArray);
	      
	      dataObj = kmlObject;
	    }
    }catch (Throwable t)
    {
      // Report the error and move on.
      Logger.error(  "Error [" + t.getLocalizedMessage() + "] occurred while generating the kml/kmz for [" + url + "]", EcosystemUtils.class, t );
    }
    
    return dataObj;
  }
  
  public static String getOutputDirectory( String actualUrl )
  {
	  return  getOutputDirectory( ServerUtils.getUrlParameters( actualUrl ) );
  }

  /**
   * Gets the output directory based on the requested parameter OR from
   * the configuration file.
   * 
   * @param urlParams	URL parameters.
   * @return	The output directory.
   */
  private static String getOutputDirectory( Map<String, String> urlParams )
  {
    String	outputDirectory	= null;

    if ( urlParams != null )
    {
      outputDirectory	= urlParams.get( "outputdirectory" );
    }
    if ( StringUtils.isNull( outputDirectory ) )
    {
      outputDirectory	= AdminConfigUtils.getUploadDirectory();
    }
    if ( !StringUtils.isNull( outputDirectory ) && !outputDirectory.trim().endsWith( OsUtils.getFileSeparator() ) && !outputDirectory.trim().endsWith( "/" ))
    {
      outputDirectory		= outputDirectory + OsUtils.getFileSeparator();
    }
    return  outputDirectory;
  }

  /**
   * Creates a filename string from a given set of parameters, unless an
   * output filename is given. The parameters use to make up the format:
   * 	(eco-expmodel name) + '_' + (artefact name) [+ '_' + (index) for kml]
   *
   * @param	ecoExpModelName	Eco-expmodel name.
   * @param	artefactName		Artefact name.
   * @param	docNumber		Document number.
   * @param	extension		Extension to use.
   * @param	outputFileName	Output filename to use if not empty.
   * @return  String representing the file name.
   */
  public static String  getOutputFileName(String ecoExpModelName, String artefactName, String docNumber, String extension, String outputFileName)
  {
	if ( StringUtils.isNull( outputFileName ) )
    {
      outputFileName	= ecoExpModelName + "_" + artefactName;
      if("kml".equals(extension)) {
    	  outputFileName += ( "_" + docNumber);
      }
    }
    
    return  outputFileName;
  }

  /**
   * Saves the output to a file. The type of save will depend on the extension.
   *
   * @param	outputObject	Object to save
   * @param	outputFileName	Ouput file name.
   * @param	artefactName		Artefact name.
   * @param	docNumber		Document number.
   * @param	extension		Extension to use.
   * @param	dir				Directory to save the file in.
   * @param	outputFileNm	File name without extension.
   */
  public static void  saveOutput(Kml outputObject, String outputFileName, String artefactName, String docNumber, String extension, String dir, String outputFileNm)
  {
	if( StringUtils.isNull( extension ) ) return;
	  
	StringBuffer	buffer	= new StringBuffer();

    try
    {
      buffer.append(dir);
      
      buffer.append(OsUtils.getFileSeparator());
      buffer.append(outputFileNm);
      
      if( "kml".equals(extension) ) {
    	  buffer.append(".kml");
    	  KMLUtils.writeKML(buffer.toString(), outputObject);
      }
      else if( "kmz".equals(extension) ){
    	  buffer.append(".kmz");
    	  KMLUtils.writeKMZ(buffer.toString(), outputObject, outputFileNm + "_" + docNumber);
      }
    }
    catch (Exception  e)
    {
      Logger.error( "Error occurred while saving the kml for " + "[(" + outputFileName + " -> " + artefactName + ") to " + buffer + "]", MAGMARequestHandlerServlet.class, e );
    }
  }

  /**
   * Gets an array of URLs to execute an ecosystem. The function can be
   * used to get a list of URLs to call in the ecosystem for executing the ecosystem
   * in sequence.
   *
   * @see getEcoSystemURL
   * @param ecoSystemUrl	The URL to use.
   * @return	String Array containing the URLs to use.
   */
  public static String[]  getEcoSystemURL(String ecoSystemUrl)
  {
	  return getEcoSystemURL(ecoSystemUrl, null, null, null);
  }

  /**
   * Gets an array of URLs to execute an ecosystem. The function can be
   * used to get a list of URLs to call in the ecosystem for executing the ecosystem
   * in sequence.
   *  
   * @see getEcoSystemURL
   * @param ecoSystemUrl	The URL to use.
   * @param username 	Username of the user to render KML for.
   * @param password	Password used to access MAGMA server.
   * @param notInternediateDoc	Not eco intermediate doc.
   * @return	String Array containing the URLs to use.
   */
  public static String[]  getEcoSystemURL(String ecoSystemUrl, String username, String password, String notInternediateDoc)
  {
    Object  dataObject	= URLConnectionUtils.readObject( ecoSystemUrl, username, password, "POST", "Basic " );
    
    if ( (dataObject != null) && (dataObject instanceof Kml) )
    {
      String[]	modifiedEcoSystemUrls	= getEcoSystemURL( (Kml)dataObject );
      int		length					= (modifiedEcoSystemUrls == null) ? 0 : modifiedEcoSystemUrls.length;
      
      for ( int  i = 0 ; i < length ; i++ )
      {
    	modifiedEcoSystemUrls[i] = modifiedEcoSystemUrls[i].replaceAll("kmlserverobject", StringUtils.isNull(notInternediateDoc) ? "kmz" : "kmlserverobject");
      }
      
      return  modifiedEcoSystemUrls;
    }
    return  null;
  }

  /**
   * Given a KML object, the function derives the eco-system link URLs.
   * The eco-system link has to be present as a NetworkLink for the function
   * to return the result. The eco-system link is derived by retrieving the
   * link<href> value from the NetworkLink.
   *
   * @param kml	The KML object to use.
   * @return	Array containing the system URLs.
   */
  public static String [] getEcoSystemURL( Kml kml )
  {
    String		ecoSystemUrl[]					= null;
    int			networkLinkCount				= 0;
    Document  	doc   							= null;
    NetworkLink  networkLink			= null;

    if ( kml != null )
    {
      doc    	= kml.getDocument();
      networkLinkCount	= (doc == null) ? 0 :doc.getNetworkLinkCount(); 
      for ( int  i = 0 ; i < networkLinkCount ; i++ )
      {
        networkLink			 = doc.getNetworkLink( i );
        if ( networkLink != null && networkLink.getLink() != null )
        {
        	ecoSystemUrl		= ArrayUtils.add( ecoSystemUrl, networkLink.getLink().getHref() );
        }
      }
    }

    return  ecoSystemUrl;
  }

  public static void main( String[]  args )
  {
    PrintUtils.print( getEcoSystemURL( "http://localhost:8080/magma/MAGMARequestHandler?ecoexpmodel=multipleartifacts.ecoexpml&rendertype=kmlserverobject" ) );
  }
}
