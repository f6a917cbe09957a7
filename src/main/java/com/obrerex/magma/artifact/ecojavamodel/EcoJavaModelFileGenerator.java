/*
 * Turns the artefact nodes of one ecosystem model configuration into Java source files, compiles
 * them into a generated directory and loads the resulting classes through a dynamic class loader
 * shared by all instances. generate reads the artefact nodes, skips reserved types, and for each
 * one builds an EcoJavaModelTemplateBuilder that answers the tags of a FileTemplateGenerator, then
 * compiles the written file and rebuilds the loader. The builder's constructor initializes the
 * parser from JavaCodeParser.getInstance(null) with the artefact's script, and the later SCRIPT,
 * IMPORTS, FIELDS and METHODS lookups call getInstance(null) again to read that parse, so each
 * file must be generated before the next builder is created. Directory paths and the class loader
 * are static, so getClass, newObject and getMethods see whatever the latest instance or compile
 * set up. undeployEcoJavaFile walks the same artefacts and deletes their source and class files.
 */
package com.obrerex.magma.artifact.ecojavamodel;

import com.obrerex.conversion.rss.RSSFeedRecord;
import com.obrerex.conversion.shp.ShapeFileRecord;
import com.obrerex.exception.EHRuntimeException;
import com.obrerex.magma.datamashup.DBDataSource;
import com.obrerex.magma.datamashup.DataSourceFactory;
import com.obrerex.magma.datamashup.ExcelDataSource;
import com.obrerex.magma.datamashup.GenericDatasource;
import com.obrerex.magma.datamashup.HibernateDataSource;
import com.obrerex.magma.datamashup.HttpRequestDataSource;
import com.obrerex.magma.datamashup.IDataSource;
import com.obrerex.magma.datamashup.RSSFeedDataSource;
import com.obrerex.magma.datamashup.ShapeFileDataSource;
import com.obrerex.magma.datamashup.WebServiceDataSource;
import com.obrerex.magma.datamashup.XMLDataSource;
import com.obrerex.magma.dataservice.EmailDataSource;
import com.obrerex.magma.dataservice.SMSDataSource;
import com.obrerex.magma.designtime.artifact.CameraArtifact;
import com.obrerex.magma.designtime.artifact.GeoArtifact;
import com.obrerex.magma.server.admin.AdminConfigUtils;
import com.obrerex.magma.server.admin.ConfigurationHelper;
import com.obrerex.magma.server.admin.ConfigurationUtils;
import com.obrerex.magma.server.admin.EcoexpmlManager;
import com.obrerex.magma.server.util.IConfigurationConstants;
import com.obrerex.magma.server.util.LicenseUtils;
import com.obrerex.parser.JavaCodeParser;
import com.obrerex.parser.JavacodeParserException;
import com.obrerex.template.FileTemplateGenerator;
import com.obrerex.template.ITemplateBuilder;
import com.obrerex.template.TemplateGeneratorException;
import com.obrerex.util.ArrayUtils;
import com.obrerex.util.CompilerException;
import com.obrerex.util.CompilerUtils;
import com.obrerex.util.DynamicClassLoader;
import com.obrerex.util.Logger;
import com.obrerex.util.ReflectionUtils;
import com.obrerex.util.StringUtils;
import com.obrerex.utils.ClassField;
import com.obrerex.utils.ReflectionUtilities;
import com.dalrario.stas.datasource.GenericDatasourceManager;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.List;

import org.jdom.Element;

public class EcoJavaModelFileGenerator
        implements IConfigurationConstants
{
    /**
     * Public name suffixes kept for callers.
     */
    public static final String METHOD_SUFFIX_DATA_MODEL = "datamodel";
    public static final String METHOD_SUFFIX_DRIVER = "driver";
    public static final String METHOD_SUFFIX_DATASOURCE = "datasource";

    /**
     * Placeholder names in the template; getTagValue answers the single-value tags and
     * getLoopTagValues the loop tags, matching each by exact string equality.
     */
    private static final String TAG_IMPORTS = "IMPORTS";
    private static final String TAG_FIELDS = "FIELDS";
    private static final String TAG_METHODS = "METHODS";
    private static final String TAG_SCRIPT = "SCRIPT";
    private static final String TAG_ECOMODEL = "ECOMODEL";
    private static final String TAG_PARENT_ECOMODEL = "PARENT_ECOMODEL";
    private static final String TAG_PACKAGE_NAME = "PACKAGE_NAME";

    /**
     * Per-row field names inside the mashup and service loops; each selects one column of the
     * String[][] rows built by the tag-value methods.
     */
    private static final String TAG_DATASOURCE_TYPE = "DATASOURCE_TYPE";
    private static final String TAG_MASHUP_DRIVER_TYPE = "MASHUP_DRIVER_TYPE";
    private static final String TAG_SERIVCE_DRIVER_TYPE = "SERVICE_DRIVER_TYPE";
    private static final String TAG_MASHUP_DATASOURCE_TYPE = "MASHUP_DATASOURCE_TYPE";
    private static final String TAG_SERVICE_DATASOURCE_TYPE = "SERVICE_DATASOURCE_TYPE";

    private static final String TAG_MASHUP_NAME = "MASHUP_NAME";
    private static final String TAG_SERVICE_NAME = "SERVICE_NAME";

    private static final String LOOP_TAG_MASHUP_DECLARATION = "MASHUP_DECLARATION";
    private static final String LOOP_TAG_SERVICE_DECLARATION = "SERVICE_DECLARATION";

    private static final String LOOP_TAG_MASHUP_BODY = "MASHUP_BODY";
    private static final String LOOP_TAG_SERVICE_BODY = "SERVICE_BODY";
    private static final String TAG_ARTEFACT_TYPE = "ARTEFACT_TYPE";
    private static final String LOOP_TAG_ARTEFACT_METHODS = "ARTEFACT_METHODS";
    private static final String TAG_ARTEFACT_NAME = "ARTEFACT_NAME";
    private static final String TAG_ARTEFACT_VAR_RETURN_TYPE = "ARTEFACT_VAR_RETURN_TYPE";
    private static final String TAG_ARTEFACT_VAR_NAME = "ARTEFACT_VAR_NAME";
    
    /**
     * Fallback type written for a data source whose record type is not known; the array form is
     * used for row-based sources such as database, Excel and web service sources.
     */
    private static final String TYPE_OBJECT = "Object";
    private static final String TYPE_OBJECT_ARRAY = TYPE_OBJECT + "[]";

    private static final String JAVA_EXT = ".java";

    /**
     * Template file read for every generated class, built once from the admin configuration when
     * the class is initialized.
     */
    private static String templatePath = AdminConfigUtils.getTemplatesDirectory() + AdminConfigUtils.getEcoJavaModelTemplate();
    private static final String DEFAULT_PACKAGE_NAME = AdminConfigUtils.getEcoJavaModelPackageName();
    /**
     * Static, so the constructor's reassignment changes the output and class path directories for
     * every instance and for the static loader methods; the value is joined directly to the
     * package path, so it needs a trailing separator.
     */
    private static String generatedDirectoryPath = AdminConfigUtils.getEcoJavaModelDirectory();
    private static String libDirectoryPath = AdminConfigUtils.getEcoJavaLibDirectory();
    private String ecoexpmodel = null;

    /**
     * Artefact types that isReserved matches, so generate and undeployEcoJavaFile skip them and no
     * class is produced for them.
     */
    private static final String[] RESERVED_ARTEFACTS = new String[]
    {
            CameraArtifact.class.getName()
    };

    /**
     * Created lazily by loadClassLoader and replaced after each successful compile; all access
     * goes through synchronized static methods on this class.
     */
    private static DynamicClassLoader classloader = null;
    private static final String DEFAULT_PARENT_ECOJAVA_MODEL = BaseEcoJavaModel.class.getName();
    private String packageName = null;

    /**
     * The package falls back to the configured default when the argument is null, and both
     * directory paths are re-read so changes in the admin configuration take effect for this and
     * every later use.
     */
    public EcoJavaModelFileGenerator(String packageName, String ecoexpmodel)
    {
        generatedDirectoryPath = AdminConfigUtils.getEcoJavaModelDirectory();
        libDirectoryPath = AdminConfigUtils.getEcoJavaLibDirectory();
        this.packageName = StringUtils.isNull(packageName) ? DEFAULT_PACKAGE_NAME : packageName;
        this.ecoexpmodel = ecoexpmodel;
    }

    /**
     * Fails fast on the license limit, then compiles artefacts one at a time; a compile error does
     * not stop the loop, and the messages are gathered and thrown together at the end.
     */
    public void generate()
            throws JavaCodeGeneratorException
    {
        try
        {
            // check the license
            int maxNoOfEcosystems = LicenseUtils.getNoOfDeployableEcosystems();

            // A negative limit skips the check. With a limit of 5, a deployed count of 9 exceeds 5
            // + 3 = 8 and the deployment is rejected before any file is written.
            if(maxNoOfEcosystems >= 0)
            {
                if(ConfigurationUtils.getNoOfDeployedModelFiles() > (maxNoOfEcosystems + 3))
                {
                    throw new JavaCodeGeneratorException("Ecosystem [" + this.getEcoexpmodel() + "] can not be deployed as the server" +
                            " has reached the maximum number [" + maxNoOfEcosystems + "]" +
                            " of ecosystems that can be deployed as per the license agreement");
                }
            }

            List artefacts = ConfigurationHelper.getConfigurationNodes(ConfigurationHelper.getModelConfigDirectory(), getEcoexpmodel(), SECTION_ARTEFACT);
            int n = (artefacts == null) ? 0 : artefacts.size();
            String filePath = null;
            StringBuffer buff = new StringBuffer();
            Element artefactNode = null;

            for(int i = 0; i < n; ++i)
            {
                artefactNode = (Element) artefacts.get(i);
                // Reserved types get neither a source file nor a compile step.
                if(isReserved(artefactNode))
                {
                    continue;
                }
                filePath = createEcoJavaFile(artefactNode);
                try
                {
                    if(filePath != null)
                    {
                        // The class path covers the library directory and the generated directory,
                        // so a model can extend or refer to classes compiled for earlier
                        // artefacts.
                        CompilerUtils.compile(CompilerUtils.getClassPathString(libDirectoryPath, generatedDirectoryPath), filePath,
                                generatedDirectoryPath, "UTF-8");
                    }
                    // A class loader keeps the classes it has already loaded, so a new loader is
                    // built after each compile to expose the fresh class; it is skipped when
                    // compilation throws.
                    loadClassLoader(true);
                }
                catch(CompilerException e)
                {
                    buff.append(e.getMessage());
                    buff.append('\n');
                }
            }


            // Each failure appends its message plus a newline, so any failure makes the buffer
            // longer than one character.
            if(buff.length() > 1)
            {
                Logger.warn(buff.toString(), EcoJavaModelFileGenerator.class);
                throw new JavaCodeGeneratorException(buff.toString());
            }
        }
        catch(Exception e)
        {
            // Rewraps every other exception so callers handle one checked exception type.
            if(e instanceof JavaCodeGeneratorException)
            {
                throw (JavaCodeGeneratorException) e;
            }
            throw new JavaCodeGeneratorException(e);
        }
    }

    /**
     * With force false the loader is only built when none exists; with force true it is always
     * replaced, and classes already obtained from the old loader stay tied to it.
     */
    private static synchronized void loadClassLoader(boolean force)
    {
        if(classloader == null || force)
        {
            try
            {
                URL[] generatedDirURLs = ArrayUtils.add(null, new File(generatedDirectoryPath).toURL());
                // The parent is this class's own loader, so generated classes can resolve platform
                // types such as the default parent model class.
                classloader = new DynamicClassLoader(generatedDirURLs,
                        EcoJavaModelFileGenerator.class.getClassLoader());
                try
                {
                    // Only the calling thread's context loader is changed, and a failure here is
                    // logged rather than propagated.
                    Thread.currentThread().setContextClassLoader(classloader);
                }
                catch(Throwable e)
                {
                    Logger.warn("Unable to set the context loader, error = ["
                            + e.getLocalizedMessage() + "], and some of the functionality related to CEP may not work as expected", EcoJavaModelFileGenerator.class);
                }
            }
            catch(Exception e)
            {
                throw new EHRuntimeException(e);
            }
        }
    }

    /**
     * Compares the artefact's type value with RESERVED_ARTEFACTS; an artefact with no type is
     * reserved only if the array contains null.
     */
    public static boolean isReserved(Element artefactNode)
    {
        String type = ConfigurationHelper.getFirstConfigurationValue(artefactNode, SECTION_TYPE);
        return ArrayUtils.contains(RESERVED_ARTEFACTS, type);
    }

    /**
     * Joins package and class with a dot, for example package "a.b" and class "Foo" give
     * "a.b.Foo".
     */
    public static synchronized Class getClass(String packageName, String className)
    {
        return getClass(packageName + '.' + className);
    }

    /**
     * Creates the loader on first use but does not refresh it, and any lookup failure, including
     * class not found, surfaces as an EHRuntimeException.
     */
    public static synchronized Class getClass(String className)
    {
        try
        {
            loadClassLoader(false);
            return classloader.loadClass(className);
        }
        catch(Exception e)
        {
            throw new EHRuntimeException(e);
        }
    }
    
    /**
     * Unlike getClass, failures here are logged and reported as a null return instead of an
     * exception.
     */
    public static String[] getMethods(String qualifiedClassName, boolean print)
    {
        try 
        {
            return ReflectionUtils.getPublicMethods(getClass(qualifiedClassName), print, true);
        } 
        catch(Exception e) 
        {
            Logger.error("Error while loading the class [" + e.getLocalizedMessage() + "]", EcoJavaModelFileGenerator.class);
        }
        return null;
    }

    /**
     * A null package name maps to the configured default package, and the class is instantiated
     * through its no-argument constructor.
     */
    public static synchronized Object newObject(String packageName, String className)
    {
        try
        {
            if(StringUtils.isNull(packageName))
            {
                packageName = DEFAULT_PACKAGE_NAME;
            }
            return getClass(packageName, className).newInstance();
        }
        catch(Exception e)
        {
            throw new EHRuntimeException(e);
        }
    }

    public void setEcoexpmodel(String ecoexpmodel)
    {
        this.ecoexpmodel = ecoexpmodel;
    }

    public String getEcoexpmodel()
    {
        return ecoexpmodel;
    }

    /**
     * Rebuilds the file name the same way createEcoJavaFile does, so the instance's package name
     * and model must match the ones used when generating; a failure on one artefact is logged and
     * the loop moves on to the next.
     */
    public void undeployEcoJavaFile()
    {
        List artefacts = ConfigurationHelper.getConfigurationNodes(ConfigurationHelper.getModelConfigDirectory(), getEcoexpmodel(), SECTION_ARTEFACT);
        int n = (artefacts == null) ? 0 : artefacts.size();
        Element artefactNode = null;
        String filePath = null;
        for(int i = 0; i < n; ++i)
        {
            artefactNode = (Element) artefacts.get(i);
            if(isReserved(artefactNode))
            {
                continue;
            }

            try
            {
                String fileName = new EcoJavaModelTemplateBuilder(artefactNode).getFileName();
                filePath = getFilePath(packageName, fileName);
                if(!new File(filePath).delete())
                {
                    Logger.error("Error while deleting directory: ", EcoJavaModelFileGenerator.class);
                }
                // Dropping the last four characters removes "java" but keeps the dot, so
                // "gen/a/b/Foo.java" becomes "gen/a/b/Foo." and then "gen/a/b/Foo.class".
                String classfile = filePath.substring(0, (filePath.length() - 4));
                classfile += "class";
                if(!new File(classfile).delete())
                {
                    Logger.error("Error while deleting directory: ", EcoJavaModelFileGenerator.class);
                }

            }
            catch(Exception e)
            {
                Logger.error("Error occurred while undeploying the java file", EcoJavaModelFileGenerator.class);
            }
        }
    }

    /**
     * Creating the builder also loads the artefact's script into the parser, and generate runs
     * right after it so the tag lookups read this artefact's parse.
     */
    private String createEcoJavaFile(Element artefactNode)
            throws JavacodeParserException, IOException, TemplateGeneratorException
    {
        EcoJavaModelTemplateBuilder builder = new EcoJavaModelTemplateBuilder(artefactNode);
        String fileName = builder.getFileName();
        String filePath = getFilePath(packageName, fileName);
        FileTemplateGenerator generator = new FileTemplateGenerator(templatePath, filePath);
        generator.setTemplateBuilder(builder);
        generator.generate();
        return filePath;
    }

    public static String getEcoJavaModelName(String ecoexpmodel, Element artefact)
    {
        return getEcoJavaModelName(ecoexpmodel, ConfigurationHelper.getFirstConfigurationValue(artefact, SECTION_NAME));
    }

    public static String getCompleteEcoJavaModelName(String ecoexpmodel, Element artefact)
    {
        return getCompleteEcoJavaModelName(ecoexpmodel, ConfigurationHelper.getFirstConfigurationValue(artefact, SECTION_NAME));
    }

    /**
     * The package comes from the model's entry in EcoexpmlManager, not from this generator's
     * packageName, so the two can differ.
     */
    public static String getCompleteEcoJavaModelName(String ecoexpmodel, String artefactName)
    {
        String pkg = EcoexpmlManager.getInstance().getPacakageName(ecoexpmodel);
        return pkg + '.' + getEcoJavaModelName(ecoexpmodel, artefactName);
    }

    /**
     * Removes the ".ecoexpml" suffix from the model name and appends the artefact name before
     * converting to class format; a model name without that suffix makes lastIndexOf return -1 and
     * substring throw.
     */
    public static String getEcoJavaModelName(String ecoexpmodel, String artefactName)
    {
        return StringUtils.toJavaClassFormat(ecoexpmodel.substring(0, ecoexpmodel.lastIndexOf(".ecoexpml")) + artefactName);
    }

    /**
     * Scans the parameter nodes under the given paths and returns the value of the first one whose
     * name equals parameterName; returns null when no node matches or there are no nodes.
     */
    private String getParameterValue(Element artefact, String[] xpaths, String parameterName)
    {
        List nodes = null;
        int n = 0;
        nodes = ConfigurationHelper.getConfigurationNodes(artefact, xpaths);
        n = (nodes == null) ? 0 : nodes.size();
        if(n > 0)
        {
            for(int i = 0; i < n; ++i)
            {
                if(parameterName.equals(ConfigurationHelper.getFirstConfigurationValue(
                                (Element) nodes.get(i), IConfigurationConstants.SECTION_NAME)))
                {
                    return ConfigurationHelper.getFirstConfigurationValue(
                            (Element) nodes.get(i), IConfigurationConstants.SECTION_VALUE);
                }
            }
        }
        return null;
    }

    /**
     * The class name doubles as the file name, which the compiler needs for the public class that
     * the template declares.
     */
    private String getFilePath(String packageName, String className)
            throws IOException
    {
        String dir = StringUtils.replaceDot(packageName, '/');
        return generatedDirectoryPath + dir + "/" + className + JAVA_EXT;
    }

    /**
     * Concatenates the source of every method the parser found in the current script, each
     * followed by a newline, in the order getMethodNames returns them.
     */
    private String getMethods()
    {
        StringBuffer methods = new StringBuffer();
        JavaCodeParser parser = JavaCodeParser.getInstance(null);
        String[] methodNames = parser.getMethodNames();
        int n = (methodNames == null) ? 0 : methodNames.length;
        String method = null;
        for(int i = 0; i < n; ++i)
        {
            method = parser.getMethod(methodNames[i]);
            methods.append(method);
            methods.append('\n');
        }
        return methods.toString();
    }

    /**
     * Inner class, so it reads the outer generator's model name and package name; one builder
     * serves exactly one artefact node.
     */
    class EcoJavaModelTemplateBuilder implements ITemplateBuilder
    {
        private Element artefactNode = null;
        private String artefactName = null;
        private String artefactType = null;
        private String fileName;
        private String parentEcoJavaModelName = null;
        private String script = null;

        public EcoJavaModelTemplateBuilder(Element artefactNode)
                throws JavacodeParserException, IOException
        {
            this.artefactNode = artefactNode;
            artefactName = ConfigurationHelper.getFirstConfigurationValue(artefactNode, SECTION_NAME);
            artefactType = ConfigurationHelper.getFirstConfigurationValue(artefactNode, SECTION_TYPE);
            // A missing parent artefact falls back to BaseEcoJavaModel, so every generated model
            // has a superclass.
            parentEcoJavaModelName = ConfigurationHelper.getFirstConfigurationValue(artefactNode, SECTION_PARENT_ARTIFACT);
            if(StringUtils.isNull(parentEcoJavaModelName))
            {
                parentEcoJavaModelName = DEFAULT_PARENT_ECOJAVA_MODEL;
            }
            fileName = getEcoJavaModelName(ecoexpmodel, artefactName);
            script = ConfigurationHelper.getFirstConfigurationValue(artefactNode, SECTION_SCRIPTOR_BODY);
            // Replaces whatever the parser held before; getTagValue and getMethods later read from
            // this parse.
            JavaCodeParser.getInstance(null).initialize(script, false, true);
        }

        public String getFileName()
        {
            return fileName;
        }

        /**
         * Declaration and body loops get the same rows, so both loops of a kind in the template
         * walk the same mashups or services in the same order; any other loop tag yields null.
         */
        public String[][] getLoopTagValues(String tag, String[] fields)
        {
            if(LOOP_TAG_MASHUP_DECLARATION.equals(tag) || LOOP_TAG_MASHUP_BODY.equals(tag))
            {
                return getMashupTagValues(artefactNode, fields);
            }
            else if(LOOP_TAG_SERVICE_DECLARATION.equals(tag) || LOOP_TAG_SERVICE_BODY.equals(tag))
            {
                return getServiceTagValues(artefactNode, fields);
            }
            return null;
        }
        
        /**
         * Builds one row per private field of the artefact's type class, filling the name, field
         * name and field type columns; geo artefacts yield null, and on a reflection error the
         * failure is logged and whatever array exists so far is returned, possibly null.
         */
        private String[][] getArtefactMethodsTagValues(Element artefact, String[] fields)
        {
            String artefactWordName = StringUtils.toWordCase(ConfigurationHelper.getFirstConfigurationValue(artefact, IConfigurationConstants.SECTION_NAME));
            String type = ConfigurationHelper.getFirstConfigurationValue(artefact, IConfigurationConstants.SECTION_TYPE);
            if(GeoArtifact.class.getName().equals(type))
            {
                return null;
            }
            String[][] values = null;
            try
            {
                ClassField[] vars = ReflectionUtilities.getPrivateFields(type, false, true);
                int n = vars == null ? 0 : vars.length;

                int m = fields == null ? 0 : fields.length;

                values = new String[n][m];

                for(int i = 0; i < n; ++i)
                {
                    for(int j = 0; j < m; ++j)
                    {
                        if(TAG_ARTEFACT_NAME.equals(fields[j]))
                        {
                            values[i][j] = artefactWordName;
                        }
                        else if(TAG_ARTEFACT_VAR_NAME.equals(fields[j]))
                        {
                            values[i][j] = StringUtils.toWordCase(vars[i].getName());
                        }
                        else if(TAG_ARTEFACT_VAR_RETURN_TYPE.equals(fields[j]))
                        {
                            values[i][j] = vars[i].getTypeString();
                        }
                    }
                }
            }
            catch(Exception e)
            {
                Logger.error("Error occurred while adding the methods of the artefact", EcoJavaModelFileGenerator.class);
            }
            return values;
        }

        /**
         * One row per mashup under the node, filled from the requested fields; columns with no
         * matching field name stay null.
         */
        private String[][] getMashupTagValues(Element artefactNode, String[] fields)
        {
            List mashups = null;
            int n = 0;
            String datasourceType = null;
            String mashupName = null;
            Element mashupNode = null;
            int fieldsCount = 0;
            String driverType = null;
            String datasourceClass = null;
            String[][] mashupTagValues = null;
            String[][] temp = null;


            mashups = ConfigurationHelper.getConfigurationNodes(artefactNode, SECTION_DATAMASHUPS);
            n = (mashups == null) ? 0 : mashups.size();
            fieldsCount = (fields == null) ? 0 : fields.length;
            mashupTagValues = new String[n][fieldsCount];

            for(int i = 0; i < n; ++i)
            {
                datasourceType = null;
                mashupNode = (Element) mashups.get(i);
                mashupName = ConfigurationHelper.getFirstConfigurationValue(mashupNode);

                // A generic data source stands for a shared configuration, so its node is used
                // instead for the data source class, driver and parameters, while the mashup name
                // still comes from the original node.
                Element genericDatasourceNode = getGenericDatasourceNode(mashupNode);
                if(genericDatasourceNode != null)
                {
                    mashupNode = genericDatasourceNode;
                }

                datasourceClass = ConfigurationHelper.getFirstConfigurationValue(mashupNode, SECTION_DATASOURCE);
                driverType = ConfigurationHelper.getFirstConfigurationValue(mashupNode, SECTION_DRIVER);

                // The row's data type depends on the data source class, for example a DBDataSource
                // gives "Object[]", an RSS source gives the RSS record class, and a Hibernate
                // source gives its "modelName" parameter.
                if(HibernateDataSource.class.getName().equals(datasourceClass))
                {
                    datasourceType = getParameterValue(mashupNode, IConfigurationConstants.SECTION_DATA_SOURCE_PARAMS, "modelName");
                }
                else if(HttpRequestDataSource.class.getName().equals(datasourceClass))
                {
                    datasourceType = getParameterValue(mashupNode, IConfigurationConstants.SECTION_DATA_SOURCE_PARAMS, "dataModelName");
                }
                else if(ShapeFileDataSource.class.getName().equals(datasourceClass))
                {
                    datasourceType = ShapeFileRecord.class.getName();
                }
                else if(XMLDataSource.class.getName().equals(datasourceClass))
                {
                    datasourceType = Object.class.getName();
                }
                else if(RSSFeedDataSource.class.getName().equals(datasourceClass))
                {
                    datasourceType = RSSFeedRecord.class.getName();
                }
                else if(DBDataSource.class.getName().equals(datasourceClass)
                        || ExcelDataSource.class.getName().equals(datasourceClass)
                        || WebServiceDataSource.class.getName().equals(datasourceClass))
                {
                    datasourceType = TYPE_OBJECT_ARRAY;
                }
                // Unknown classes, and Hibernate or HTTP sources whose model parameter is missing,
                // end up as "Object".
                datasourceType = StringUtils.isNull(datasourceType) ? TYPE_OBJECT : datasourceType;

                for(int j = 0; j < fieldsCount; ++j)
                {
                    if(TAG_DATASOURCE_TYPE.equals(fields[j]))
                    {
                        mashupTagValues[i][j] = datasourceType;
                    }
                    else if(TAG_MASHUP_NAME.equals(fields[j]))
                    {
                        mashupTagValues[i][j] = mashupName;
                    }
                    else if(TAG_MASHUP_DATASOURCE_TYPE.equals(fields[j]))
                    {
                        mashupTagValues[i][j] = datasourceClass;
                    }
                    else if(TAG_MASHUP_DRIVER_TYPE.equals(fields[j]))
                    {
                        mashupTagValues[i][j] = driverType;
                    }
                }

                // append the values of mashups nested below this node
                temp = getMashupTagValues(mashupNode, fields);
                if(temp != null)
                {
                    // Rows for mashups nested under this node are appended through ArrayUtils.add,
                    // so one call covers the whole subtree; recursion ends at nodes with no
                    // mashups, which give an empty array.
                    mashupTagValues = ArrayUtils.add(mashupTagValues, temp);
                }

            }

            return mashupTagValues;
        }

        /**
         * Builds the data source from its class name and parameters only to find out whether it is
         * generic; a generic one whose named configuration cannot be found raises an
         * EHRuntimeException, and any other source, or none, gives null.
         */
        protected Element getGenericDatasourceNode(Element datasourceNode)
        {
            IDataSource dataSource = DataSourceFactory.getDataSource(ConfigurationHelper.getFirstConfigurationValue(datasourceNode, SECTION_DATASOURCE),
                    getParameters(datasourceNode, SECTION_DATA_SOURCE_PARAMS));
            if(dataSource instanceof GenericDatasource)
            {
                String name = ((GenericDatasource) dataSource).getGenericDatasource();
                Element node = GenericDatasourceManager.getInstance().getDatasourceConfiguration(name);
                if(node == null)
                {
                    throw new EHRuntimeException("Generic Datasource[" + name + "] Configuration is not valid");
                }
                return node;
            }
            return null;
        }

        /**
         * Returns one {name, value} pair per parameter node, or null when there are none rather
         * than an empty array.
         */
        private String[][] getParameters(Element datasourceNode, String[] xpaths)
        {
            String[][] params = null;
            List parameters = ConfigurationHelper.getConfigurationNodes(datasourceNode, xpaths);
            int n = parameters == null ? 0 : parameters.size();
            if(n > 0)
            {
                params = new String[n][2];
                for(int i = 0; i < n; ++i)
                {
                    params[i][0] = ConfigurationHelper.getFirstConfigurationValue(
                            (Element) parameters.get(i), IConfigurationConstants.SECTION_NAME);
                    params[i][1] = ConfigurationHelper.getFirstConfigurationValue(
                            (Element) parameters.get(i), IConfigurationConstants.SECTION_VALUE);
                }
            }
            return params;
        }

        /**
         * Services are not expanded through generic configurations or nested nodes; only the email
         * and SMS classes map to their own class name as the data type, and everything else
         * becomes "Object".
         */
        private String[][] getServiceTagValues(Element artefactNode, String[] fields)
        {
            List services = null;
            int n = 0;
            String datasourceType = null;
            String serviceName = null;
            Element mashupNode = null;
            int fieldsCount = 0;
            String driverType = null;
            String datasourceClass = null;
            String[][] serviceTagValues = null;

            services = ConfigurationHelper.getConfigurationNodes(artefactNode, SECTION_DATASERVICES);
            n = (services == null) ? 0 : services.size();
            fieldsCount = (fields == null) ? 0 : fields.length;
            serviceTagValues = new String[n][fieldsCount];

            for(int i = 0; i < n; ++i)
            {
                datasourceType = null;
                mashupNode = (Element) services.get(i);
                datasourceClass = ConfigurationHelper.getFirstConfigurationValue(mashupNode, SECTION_DATASOURCE);
                driverType = ConfigurationHelper.getFirstConfigurationValue(mashupNode, SECTION_DRIVER);
                serviceName = ConfigurationHelper.getFirstConfigurationValue(mashupNode);

                if(EmailDataSource.class.getName().equals(datasourceClass))
                {
                    datasourceType = EmailDataSource.class.getName();
                }
                else if(SMSDataSource.class.getName().equals(datasourceClass))
                {
                    datasourceType = SMSDataSource.class.getName();
                }                
                datasourceType = StringUtils.isNull(datasourceType) ? TYPE_OBJECT : datasourceType;

                for(int j = 0; j < fieldsCount; ++j)
                {
                    if(TAG_DATASOURCE_TYPE.equals(fields[j]))
                    {
                        serviceTagValues[i][j] = datasourceType;
                    }
                    else if(TAG_SERVICE_NAME.equals(fields[j]))
                    {
                        serviceTagValues[i][j] = serviceName;
                    }
                    else if(TAG_SERVICE_DATASOURCE_TYPE.equals(fields[j]))
                    {
                        serviceTagValues[i][j] = datasourceClass;
                    }
                    else if(TAG_SERIVCE_DRIVER_TYPE.equals(fields[j]))
                    {
                        serviceTagValues[i][j] = driverType;
                    }
                }
            }

            return serviceTagValues;
        }

        /**
         * SCRIPT, IMPORTS and FIELDS read the parse started in the constructor, the model and
         * parent names come from the artefact, and any tag not handled here yields null.
         */
        public String getTagValue(String tag)
        {
            if(TAG_SCRIPT.equals(tag))
            {
                return JavaCodeParser.getInstance(null).getCode(false);
            }
            if(TAG_ECOMODEL.equals(tag))
            {
                return fileName;
            }
            if(TAG_PARENT_ECOMODEL.equals(tag))
            {
                return parentEcoJavaModelName;
            }
            if(TAG_PACKAGE_NAME.equals(tag))
            {
                return packageName;
            }

            if(TAG_ARTEFACT_TYPE.equals(tag))
            {
                return artefactType;
            }

            if(TAG_IMPORTS.equals(tag))
            {
                return JavaCodeParser.getInstance(null).getImportsAsString();
            }

            if(TAG_FIELDS.equals(tag))
            {
                return JavaCodeParser.getInstance(null).getDecalrationsAsString();
            }

            if(TAG_METHODS.equals(tag))
            {
                return getMethods();
            }

            return null;
        }
    }
}
