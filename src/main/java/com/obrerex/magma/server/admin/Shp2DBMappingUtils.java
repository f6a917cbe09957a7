/*
 * Reads shapefile-to-model mapping settings from db_models_config.xml through XPath queries, scans
 * the configured shapefile directory, and stores or loads mapping definitions through
 * ShpToDBMapping persistence objects keyed by shapefile path. Config lookups supply model
 * name/type pairs, the models that can import shapes, excluded fields and a coordinates flag.
 * Admin input (field-to-attribute pairs plus collator parameters) is turned into a
 * Shape2DBMappingDef holding AttrMappingDef entries and saved. Lookups, listings and deletes use
 * the same path key. Any caller-supplied file name is checked against the shapefile root with
 * canonical paths before the file is opened or probed.
 */
package com.obrerex.magma.server.admin;

import com.obrerex.conversion.shp.ShapeFile;
import com.obrerex.conversion.shp.ShapeFileRecord;
import com.obrerex.db.dao.BaseDAO;
import com.obrerex.exception.EHRuntimeException;
import com.obrerex.magma.shape2dbmapping.model.AttrMappingDef;
import com.obrerex.magma.shape2dbmapping.model.Parameter;
import com.obrerex.magma.shape2dbmapping.model.Shape2DBMappingDef;
import com.obrerex.magma.shape2dbmapping.model.ShapeFileCollatorDef;
import com.obrerex.util.FileUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.obrerex.utils.PrintUtils;
import com.obrerex.utils.ReflectionUtilities;
import com.dalrario.db.config.model.ShpToDBMapping;
import com.dalrario.security.bean.UserBean;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jdom.Element;
import org.jdom.Text;

public class Shp2DBMappingUtils {

    private static final String DB_MODEL_CONFIG                     = "db_models_config.xml";
    private static final String SECTION_MODEL                       = "model";
    private static final String SECTION_NAME                        = "name";
    private static final String SECTION_TYPE                        = "type";
    /**
     * Mapping values that begin with this prefix carry a literal custom value instead of a
     * shapefile attribute reference.
     */
    public static final String  CUSTOM_VALUE_PREFIX                 = "CUSTOM_";
    /**
     * Placeholders are swapped into the XPath templates with replaceAll before each query runs.
     */
    private static final String MODEL_NAME                          = "<MODEL_NAME>";
    private static final String OPERATION_NAME                      = "<OPERATION_NAME>";
    private static final String MODEL_TYPE                          = "<MODEL_TYPE>";

    /**
     * Selects every model section whose canimportshape child has the value true.
     */
    private static final String XPATH_CAN_IMPORT_SHAPE              = "(/configuration/section[@name='model'])[section[@name='canimportshape']/value='true']";
    private static final String XPATH_MODEL_NAMES                   = "((/configuration/section[@name='model'])[section[@name='type']/value='<MODEL_TYPE>'])/section[@name='name']";
    /**
     * The placeholder here is matched against the type section, so getModelFields passes a model
     * type into it.
     */
    private static final String XPATH_FIELDS_TO_EXCLUDE             = "((/configuration/section[@name='model'])[section[@name='type']/value='<MODEL_NAME>'])/section[@name='operations']/section[@name='<OPERATION_NAME>']/section[@name='exclude']/value/text()";
    private static final String XPATH_MODEL_USE_COORDINATES         = "((/configuration/section[@name='model'])[section[@name='type']/value='<MODEL_TYPE>'])/section[@name='usecoordinatesstr']/value/text()";

    /**
     * Pairs names and types by position, so both lookups must return their values in the same
     * model order. The count comes from the names array alone, and a null names result gives an
     * empty array.
     */
    public static String[][] getDBModels() {
        String[] modelNames = ConfigurationHelper.getConfigurationValues(ConfigurationHelper.getDefaultConfigDirectory(), DB_MODEL_CONFIG, new String[] { SECTION_MODEL, SECTION_NAME });
        String[] modelTypes = ConfigurationHelper.getConfigurationValues(ConfigurationHelper.getDefaultConfigDirectory(), DB_MODEL_CONFIG, new String[] { SECTION_MODEL, SECTION_TYPE });
        int length = modelNames == null ? 0 : modelNames.length;
        String[][] values = new String[length][2];
        for (int count = 0; count < length; ++count) {
            values[count][0] = modelNames[count];
            values[count][1] = modelTypes[count];
        }
        return values;
    }

    /**
     * Name and type are read from the same model element, so each pair always belongs to one
     * model.
     */
    public static String[][] getShape2DBModels() {
        List<Element> elementList = ConfigurationHelper.evaluate(ConfigurationHelper.getDefaultConfigDirectory(), DB_MODEL_CONFIG, XPATH_CAN_IMPORT_SHAPE);
        int length = elementList == null ? 0 : elementList.size();
        String values[][] = new String[length][2];
        for (int count = 0; count < length; ++count) {
            values[count][0] = ConfigurationHelper.getFirstConfigurationValue(elementList.get(count), SECTION_NAME);
            values[count][1] = ConfigurationHelper.getFirstConfigurationValue(elementList.get(count), SECTION_TYPE);
        }
        return values;
    }

    /**
     * Returns true when the type is empty or the config has no usecoordinatesstr value. Otherwise
     * the first value goes to Boolean.parseBoolean, which gives false for anything but "true" in
     * any letter case.
     */
    public static boolean getUseCoordinates(String modelType) {
        if (!StringUtils.isNull(modelType)) {
            String xpath = XPATH_MODEL_USE_COORDINATES.replaceAll(MODEL_TYPE, modelType);
            String[] result = ConfigurationHelper.getExpConfigurationValues(ConfigurationHelper.getDefaultConfigDirectory(), DB_MODEL_CONFIG, xpath);
            int size = result == null ? 0 : result.length;
            if (size > 0)
                return Boolean.parseBoolean(result[0]);
        }
        return true;
    }

    /**
     * Each mapped path removes only an equal string, so a stored path must use the same
     * root-relative, forward-slash form to drop out. The list is sorted only when at least one
     * mapped file exists; otherwise the directory scan order is kept.
     */
    public static String[] getUnMappedShapeFiles() {
        String[] allFiles = getShapeFiles();
        if (allFiles != null) {
            String[] mappedFiles = getMappedShapeFiles();
            int length = mappedFiles == null ? 0 : mappedFiles.length;
            if (length > 0) {
                ArrayList<String> filesList = new ArrayList<String>();
                Collections.addAll(filesList, allFiles);
                for (int count = 0; count < length; ++count)
                    filesList.remove(mappedFiles[count]);
                Collections.sort(filesList);
                allFiles = filesList.toArray(new String[filesList.size()]);
            }

        }
        return allFiles;
    }

    /**
     * Throws when the root directory is unset or missing, so callers never get null back from this
     * path. Names are returned relative to the root.
     */
    public static String[] getShapeFiles() {
        String rootDirPath = AdminConfigUtils.getShapeFilesDirectory();
        String[] fileNames = null;
        if (!StringUtils.isNull(rootDirPath)) {
            File rootDir = new File(rootDirPath);
            if (!rootDir.exists())
                throw new EHRuntimeException("ShapeFiles Directory = [" + rootDirPath + "] does not exist");
            File[] files = FileUtils.filter(rootDirPath, ".shp");
            int length = files == null ? 0 : files.length;
            fileNames = new String[length];
            // Backslashes are turned into forward slashes on both root and file paths so the
            // prefix strip lines up whichever separator the platform uses.
            String rootDirName = rootDir.toString().replace('\\', '/');
            for (int count = 0; count < length; ++count) {
                fileNames[count] = files[count].toString().replace('\\', '/');
                // Drops the root and its separator, e.g. root "/data/shp" and file
                // "/data/shp/roads/a.shp" give "roads/a.shp".
                fileNames[count] = fileNames[count].substring(rootDirName.length() + 1);
            }
        } else
            throw new EHRuntimeException("Shape files root directory is not defined in the common_config.xml");
        return fileNames;
    }

    /**
     * Returns null when either argument is empty; otherwise an array, empty when the model has no
     * exclude list for that operation.
     */
    public static String[] getExcludedFields(String modelName, String operationType) {
        String[] result = null;
        if (!StringUtils.isNull(modelName) && !StringUtils.isNull(operationType)) {
            // Both placeholders are filled before the query so it targets one model and one
            // operation.
            String xpath = XPATH_FIELDS_TO_EXCLUDE.replaceAll(MODEL_NAME, modelName).replaceAll(OPERATION_NAME, operationType);
            List<Text> list = ConfigurationHelper.evaluate(ConfigurationHelper.getDefaultConfigDirectory(), DB_MODEL_CONFIG, xpath);
            int size = list == null ? 0 : list.size();
            result = new String[size];
            for (int count = 0; count < size; ++count)
                result[count] = list.get(count).getText();
        }
        return result;
    }

    /**
     * Collects private field names of the class named by modelType, removes that model's excluded
     * fields for the operation, and sorts the rest. Returns an empty array, never null, when input
     * is empty or no fields are found.
     */
    public static String[] getModelFields(String modelType, String operationType) {
        ArrayList<String> fieldList = new ArrayList<String>();
        if (!StringUtils.isNull(modelType) && !StringUtils.isNull(operationType)) {
            String[] fields = ReflectionUtilities.getPrivateFieldNames(modelType, true);
            if ((fields == null ? 0 : fields.length) > 0) {
                Collections.addAll(fieldList, fields);
                fields = getExcludedFields(modelType, operationType);
                int length = fields == null ? 0 : fields.length;
                for (int count = 0; count < length; ++count)
                    fieldList.remove(fields[count]);
            }
            Collections.sort(fieldList);
        }
        return fieldList.toArray(new String[fieldList.size()]);
    }

    /**
     * Returns pairs of attribute name and the matching value from the first record. Returns null
     * when the name is empty, lies outside the root, the file fails to load or it has no attribute
     * names.
     */
    public static String[][] getShapeFileAttributes(String shpFileName) {
        String[][] attribs = null;
        if (!StringUtils.isNull(shpFileName)) {
            String rootDirPath = AdminConfigUtils.getShapeFilesDirectory();
            // The containment check runs before the shapefile is opened so names such as
            // "../x.shp" cannot reach files outside the root.
            if (!isInsideDirectory(rootDirPath, shpFileName)) {
                Logger.error("Failed to load shape file details", Shp2DBMappingUtils.class);
                return attribs;
            }
            ShapeFile shpFileDetails;
            try {
                shpFileDetails = new ShapeFile(rootDirPath, shpFileName);
                String[] shpAttribs = null;
                if (shpFileDetails != null && shpFileDetails.getAttributeNames() != null) {
                    shpAttribs = shpFileDetails.getAttributeNames();
                    ShapeFileRecord[] records = shpFileDetails.getRecords();
                    int length = records == null ? 0 : records.length;
                    String[] recordAttribs = null;
                    if (length > 0)
                        recordAttribs = records[0].getAttributeValues();
                    length = shpAttribs == null ? 0 : shpAttribs.length;
                    int recordAttribLength = recordAttribs == null ? 0 : recordAttribs.length;
                    attribs = new String[length][2];
                    for (int count = 0; count < length; ++count) {
                        attribs[count][0] = shpAttribs[count] == null ? "" : shpAttribs[count];
                        // Pads with an empty string when the first record is shorter or there are
                        // no records, e.g. attributes [ID, NAME] with first record [7] give {ID,7}
                        // and {NAME,""}.
                        attribs[count][1] = count < recordAttribLength ? recordAttribs[count] : "";
                    }
                }
            } catch (Exception e) {
                // Any load error is only logged; the method then returns null because the result
                // array was never built.
                Logger.error("Failed to load shape file details", Shp2DBMappingUtils.class);
            }

        }
        return attribs;
    }

    /**
     * Update path: reuses the stored record for this shapefile when one exists.
     */
    public static boolean updateMappingDefinition(String dbModelName, String shpFilePath, String[][] mapping, String collatoryType, String[][] collatoryValues, UserBean user) {
        return addOrUpdateMappingDefinition(dbModelName, shpFilePath, mapping, collatoryType, collatoryValues, true, user);
    }

    /**
     * Add path: fails with an exception if a mapping for this shapefile already exists.
     */
    public static boolean addMappingDefinition(String dbModelName, String shpFilePath, String[][] mapping, String collatoryType, String[][] collatoryValues, UserBean user) {
        return addOrUpdateMappingDefinition(dbModelName, shpFilePath, mapping, collatoryType, collatoryValues, false, user);
    }

    /**
     * Rebuilds the whole mapping definition from the arguments each time, so an update replaces
     * every field mapping and the collator rather than merging. Returns false without touching
     * storage when the model name or path is empty.
     */
    private static boolean addOrUpdateMappingDefinition(String dbModelName, String shpFilePath, String[][] mapping, String collatoryType, String[][] collatoryValues, boolean isUpdate, UserBean user)
    {

        if (!StringUtils.isNull(dbModelName) && !StringUtils.isNull(shpFilePath))
        {

            // Check for existing configuration
            ShpToDBMapping shpToDBMapping = new ShpToDBMapping();
            shpToDBMapping.setFilePath(shpFilePath);

            // The record with only the file path set is used to find existing mappings for that
            // path.
            List<ShpToDBMapping> configList = shpToDBMapping.retrieve();
            if(configList != null && configList.size() > 0) {
              if(isUpdate) {
                // Reusing the first stored record keeps its identity so insertOrUpdateData writes
                // over it. An update with no stored record falls through and creates a new one.
                shpToDBMapping = configList.get(0);
              } else {
                throw new EHRuntimeException("Mapping Definition already exists for [" + shpFilePath + "]");
              }
            }

            Shape2DBMappingDef map2DB = new Shape2DBMappingDef();
            map2DB.setDbModel(dbModelName);
            map2DB.setShapeFile(shpFilePath);

            int length = mapping == null ? 0 : mapping.length;

            AttrMappingDef[] mappingDefs = new AttrMappingDef[length];
            String attrString = null;
            String attrName = null;
            int attrIndex;
            int index;

            // A row with an empty attribute value keeps only its field name, leaving the field
            // unmapped.
            for (int count = 0; count < length; ++count) {
                mappingDefs[count] = new AttrMappingDef();
                mappingDefs[count].setFieldName(mapping[count][0]);
                attrString = mapping[count][1];
                if (!StringUtils.isNull(attrString)) {
                    if (attrString.startsWith(CUSTOM_VALUE_PREFIX))
                        mappingDefs[count].setCustomValue(attrString.substring(CUSTOM_VALUE_PREFIX.length()));
                    else {
                        // attribute values are encoded as <name>_<index>
                        index = attrString.lastIndexOf("_");
                        // lastIndexOf keeps underscores inside the attribute name, e.g.
                        // "ROAD_NAME_3" gives index 3 and name "ROAD_NAME".
                        attrIndex = StringUtils.getInt(attrString.substring(index + 1));
                        attrName = attrString.substring(0, index);
                        mappingDefs[count].setShapeAttributeIndex(attrIndex);
                        mappingDefs[count].setShapeAttributeName(attrName);
                    }
                }
            }

            map2DB.setAttrMappingDef(mappingDefs);
            map2DB.setShapeFileCollatorDef(getShapeFileCollatorDef(collatoryType, collatoryValues));

            shpToDBMapping.setDbModelName(dbModelName);
            shpToDBMapping.setMappingObject(map2DB);
            // Domain and language come from the user, so a user object is required on this path.
            shpToDBMapping.setDomainId(user.getDomainId());
            shpToDBMapping.setLanguageId(user.getLanguageId());

            return shpToDBMapping.insertOrUpdateData();
        }
        return false;
    }

    /**
     * Returns null when no collator type is given. Each row is read as [parameter type, value],
     * and a null value array gives an empty parameter array.
     */
    public static ShapeFileCollatorDef getShapeFileCollatorDef(String collatoryType, String[][] collatoryValues) {
        ShapeFileCollatorDef collator = null;
        if (!StringUtils.isNull(collatoryType)) {
            collator = new ShapeFileCollatorDef();
            collator.setType(collatoryType);
            int length = collatoryValues == null ? 0 : collatoryValues.length;
            Parameter[] parameter = new Parameter[length];
            for (int count = 0; count < length; ++count) {
                parameter[count] = new Parameter();
                parameter[count].setType(collatoryValues[count][0]);
                parameter[count].setValue(collatoryValues[count][1]);
            }
            collator.setParameter(parameter);
        }
        return collator;
    }

    /**
     * Lists the file path of every stored mapping in the order the DAO returns them, or an empty
     * array when there are none.
     */
    public static String[] getMappedShapeFiles() {
        String[] files = null;
        ShpToDBMapping shpToDbMapping = new ShpToDBMapping();
        BaseDAO dao = new BaseDAO(shpToDbMapping);
        List<ShpToDBMapping> existingMappings = dao.retrieveAll();
        int length = existingMappings == null ? 0 : existingMappings.size();
        files = new String[length];

        for (int count = 0; count < length; ++count)
            files[count] = existingMappings.get(count).getFilePath();

        return files;
    }

    /**
     * Collects distinct model names from stored mappings and looks each up in the config as a
     * model type. The first configured name found becomes its display value.
     */
    public static String[][] getMappedModelNames() {
        HashMap<String, String> modelMap = new HashMap<String, String>();
        ShpToDBMapping shpToDbMapping = new ShpToDBMapping();
        BaseDAO dao = new BaseDAO(shpToDbMapping);
        List<ShpToDBMapping> existingMappings = dao.retrieveAll();

        int length = existingMappings == null ? 0 : existingMappings.size();
        String modelName = null, modelValue = null, xpath = null;

        for (int count = 0; count < length; ++count) {
            modelName = existingMappings.get(count).getDbModelName();

            // The map stops repeat lookups for models already resolved; a model with no config
            // entry is queried again each time it appears.
            if (!modelMap.containsKey(modelName)) {
                xpath = XPATH_MODEL_NAMES.replaceAll(MODEL_TYPE, modelName);
                modelValue = ConfigurationHelper.getExpConfigurationValue(ConfigurationHelper.getDefaultConfigDirectory(), DB_MODEL_CONFIG, xpath);
                // Models missing from the config are left out of the result.
                if (modelValue != null) {
                    modelMap.put(modelName, modelValue);
                }
            }
        }

        // Result order follows HashMap iteration and is therefore unspecified.
        String[][] results = new String[modelMap.size()][2];

        Set<String> keys = modelMap.keySet();
        Iterator<String> iter = keys.iterator();
        for (int count = 0; iter.hasNext(); ++count) {
            results[count][0] = iter.next();
            results[count][1] = modelMap.get(results[count][0]);
        }
        return results;
    }

    /**
     * Returns the first stored definition for this shapefile path, or null when the path is empty
     * or nothing is stored.
     */
    public static Shape2DBMappingDef getMappedDefinition(String shapeFile) {
        if (!StringUtils.isNull(shapeFile)) {

            ShpToDBMapping shpToDBMapping = new ShpToDBMapping();
            shpToDBMapping.setFilePath(shapeFile);

            BaseDAO dao = new BaseDAO(shpToDBMapping);
            List<ShpToDBMapping> configList = dao.retrieve();
            if (configList != null && configList.size() > 0) {
                return configList.get(0).getMappingObject();
            }

        }
        return null;
    }

    /**
     * Returns every stored definition for the model, an empty array when none match, and null for
     * an empty model name.
     */
    public static Shape2DBMappingDef[] getMappedDefinitionsByModel(String dbModel) {
        Shape2DBMappingDef[] mappedDef = null;
        if (!StringUtils.isNull(dbModel)) {

            ShpToDBMapping shpToDBMapping = new ShpToDBMapping();
            shpToDBMapping.setDbModelName(dbModel);

            BaseDAO dao = new BaseDAO(shpToDBMapping);
            List<ShpToDBMapping> configList = dao.retrieve();
            int length = configList == null ? 0 : configList.size();
            mappedDef = new Shape2DBMappingDef[length];
            for (int count = 0; count < length; ++count) {
                mappedDef[count] = configList.get(count).getMappingObject();
            }
        }
        return mappedDef;
    }

    /**
     * Deletes the mappings matching this shapefile path; returns false without calling the DAO
     * when the path is empty.
     */
    public static boolean deleteMappingDefinition(String shapeFile) {
        if (!StringUtils.isNull(shapeFile)) {

            ShpToDBMapping shpToDBMapping = new ShpToDBMapping();
            shpToDBMapping.setFilePath(shapeFile);
            BaseDAO dao = new BaseDAO(shpToDBMapping);
            return dao.delete();

        }
        return false;
    }

    /**
     * Reports whether the .dbf and .prj companions exist beside the shapefile, e.g. "roads/a.shp"
     * checks root/roads/a.dbf and root/roads/a.prj. An empty argument returns true, and a path
     * outside the root returns false.
     */
    public static boolean isSupportedShapeFilesPresent(String shapeFile) {
        boolean isSupported = true;
        if (!StringUtils.isNull(shapeFile)) {
            isSupported = true;
            String shapeFileName = shapeFile;
            String fileName = null;
            File prjF = null;
            
            if (!isInsideDirectory(AdminConfigUtils.getShapeFilesDirectory(), shapeFileName)) {
                return false;
            }
            
            int index = shapeFileName.lastIndexOf(".");
            // Requiring index > 0 keeps a name that starts with a dot from being cut to an empty
            // base name.
            if (index > 0 && index <= shapeFileName.length()) {
                fileName = shapeFileName.substring(0, index);
            }
            
            prjF = new File(AdminConfigUtils.getShapeFilesDirectory() + '/' + fileName + ".prj");
            isSupported = new File(AdminConfigUtils.getShapeFilesDirectory() + '/' + fileName + ".dbf").exists();
            isSupported &= prjF.exists();
        }
        return isSupported;
    }

    /**
     * Canonical paths collapse ".." segments and resolve links before the prefix test. An empty
     * root falls back to the current directory, and any IOException counts as outside.
     */
    private static boolean isInsideDirectory(String rootDirPath, String fileName) {
        try {
            File base = new File(StringUtils.isNull(rootDirPath) ? "." : rootDirPath).getCanonicalFile();
            File target = new File(base, fileName).getCanonicalFile();
            String basePath = base.getPath();
            if (!basePath.endsWith(File.separator)) {
                // The trailing separator keeps a sibling such as "/data/shp2/a.shp" from passing
                // as inside "/data/shp".
                basePath = basePath + File.separator;
            }
            return target.getPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Prints the stored mapped file paths as a quick manual check of the mapping storage.
     */
    public static void main(String[] args) {
        PrintUtils.print(getMappedShapeFiles());
    }

}
