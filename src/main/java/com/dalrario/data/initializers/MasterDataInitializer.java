/*
 * Loads the master data definition files in the masterdata resource directory into the database at
 * startup, all in one transaction. Files whose names start with masterdata are ordered by base
 * name: alphabetically first, then numerically by trailing number within each category. Each file
 * is parsed by the LoadMasterData singleton and inserted. A MasterData row keyed by file name
 * records the import: reloadable files are inserted on every run, others only when no such row
 * exists. Any failure fires a configuration failure event and is rethrown.
 */
package com.dalrario.data.initializers;

import com.obrerex.exception.EHRuntimeException;
import com.obrerex.exception.ExceptionUtils;
import com.obrerex.magma.data.BaseDataInitializer;
import com.obrerex.util.FileNameFilter;
import com.obrerex.util.FileUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.dalrario.db.masterdata.model.MasterData;
import com.dalrario.loadmasterdata.LoadMasterData;
import com.dalrario.stas.config.GenericConfigurationManager;
import com.dalrario.util.ESystemEventType;
import com.dalrario.util.SystemEvent;
import com.dalrario.util.SystemEventsManager;

import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.hibernate.Session;

/**
 * 
 * Class to load masterdata definition files present classpath.
 */
public class MasterDataInitializer extends BaseDataInitializer {

    /**
     * Constant holds masterdata, file that holds master data.
     */
    private static final String MASTERDATA = "masterdata";

    @Override
    public void initialize(final String[] application) {
        final LoadMasterData loadMasterData = LoadMasterData.getInstance();

        File[] fileList = null;

        final MasterData masterData = new MasterData();

        try {
            // Every file shares this one session and one outcome: the transaction is ended with
            // true after the loop, and with false on any exception.
            final Session session = masterData.beginTransaction();

            // A null or empty resource path aborts the whole load through the catch below.
            final String fileName = FileUtils.getResource(MASTERDATA);
            if (StringUtils.isNull(fileName)) {
                throw new EHRuntimeException(
                        "Could not find the masterdata files. Please"
                                + " make sure the files exist and are in the classpath");
            }

            final File file = new File(fileName);
            // listFiles gives null when the path is not a readable directory. Like an empty
            // directory, this means zero files, and the transaction is still ended with true.
            fileList = file.listFiles(new FileNameFilter("masterdata*"));

            final int totalFiles = (fileList == null) ? 0 : fileList.length;

            final String[] fileNames = new String[totalFiles];

            for (int index = 0; index < totalFiles; index++) {

                // Names are compared without their extension, cut at the first dot:
                // masterdata_core_1.xml becomes masterdata_core_1.
                final String name = removeFileExt(fileList[index].getName());
                fileNames[index] = name;

            }

            // The plain sort orders trailing numbers by character: masterdata_core_1,
            // masterdata_core_10, masterdata_core_2. sortNames then puts each category's run in
            // numeric order 1, 2, 10.
            Arrays.sort(fileNames);

            sortNames(fileNames);

            // Each sorted name is matched back to its File. A matched entry is nulled in fileList,
            // so two files sharing a base name, such as masterdata_a_1.xml and masterdata_a_1.txt,
            // are each placed once.
            final File[] sortedFiles = new File[totalFiles];
            for (int index = 0; index < totalFiles; index++) {
                for (int j = 0; j < totalFiles; j++) {
                    if (fileList[j] != null
                            && removeFileExt(fileList[j].getName()).equals(fileNames[index])) {
                        sortedFiles[index] = fileList[j];
                        fileList[j] = null;
                        break;
                    }
                }
            }
            fileList = sortedFiles;

            for (int index = 0; index < totalFiles; index++) {

                if (Logger.isInfoEnabled(MasterDataInitializer.class)) {
                    Logger.info("START of processing Master Data file = ["
                            + fileList[index] + "]",
                            MasterDataInitializer.class);
                }

                loadMasterData.loaddataXMLFile(fileList[index].getPath());

                if (loadMasterData.isReLoadable()) {

                    if (!dataAlreadyInserted(session, fileList[index].getName())) {
                        loadMasterData.insertData(session);
                        loadMasterData.insertIntoMasterData(session,
                                fileList[index].getName());
                    } else {
                        loadMasterData.insertData(session);
                    }
                } else {
                    if (!dataAlreadyInserted(session, fileList[index].getName())) {
                        loadMasterData.insertData(session);
                        loadMasterData.insertIntoMasterData(session,
                                fileList[index].getName());
                    }
                }
                if (Logger.isInfoEnabled(MasterDataInitializer.class)) {
                    Logger.info("END of processing Master Data file = ["
                            + fileList[index] + "]",
                            MasterDataInitializer.class);
                }
            }
        } catch (final Exception exception) {
            // The event fires before the transaction is ended with false. The exception is then
            // rethrown wrapped, so a failure here reaches the caller.
            SystemEventsManager.getInstance().fireEvent(
                    new SystemEvent(ESystemEventType.CONFIGURATION_FAILURE
                            .toString(),
                            "error while parsing definition file for master data settings-"
                                    + ExceptionUtils.getEHStackRootCauseMessage(exception),
                            "SystemEventsAlert",
                            GenericConfigurationManager.class, new Date()));
            masterData.endTransaction(false);
            throw new EHRuntimeException(exception);
        }

        masterData.endTransaction(true);
    }

    /**
     * Check whether given file is already imported/inserted into DB
     * 
     * @param session
     *            : Hibernate session
     * @param fileName
     *            : XML Master Data definition file name
     * 
     * @return boolean (true - if already inserted else false)
     */
    private boolean dataAlreadyInserted(Session session, String fileName) {
        // retrieve is called on a template whose only set field is the full file name; any
        // returned row means the file was recorded before.
        final MasterData masterData = new MasterData();
        masterData.setDataFileName(fileName);
        final List<MasterData> dataList = masterData.retrieve(session);
        if (dataList != null && dataList.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Removes the file extension.
     * 
     * @param fileName
     *            the file name
     * 
     * @return the string
     */
    private String removeFileExt(final String fileName) {
        return (fileName.substring(0, fileName.indexOf(".")));
    }

    /**
     * Sorts each run of names sharing the same category by their trailing number.
     * 
     * @param strNames
     *            the str names
     */
    private void sortNames(final String[] strNames) {
        // Finds runs of consecutive names sharing a category and sorts each run by trailing
        // number. Trace for masterdata_core_1, masterdata_core_10, masterdata_core_2: at i = 0 the
        // inner loop matches all three, leaving sortFrom 0, sorttill 2 and i 3. i is stepped back
        // to 2, and sortFunc(0, 2) orders them 1, 2, 10.
        String previousCat = "";
        String currentCat = "";
        boolean sort = false;
        boolean allSorted = false;
        int sorttill = 0;
        int sortFrom = 0;

        for (int i = 0; i < strNames.length; i++) {
            previousCat = getCat(strNames[i]);
            int previousFileNo = 0;
            currentCat = "";
            sorttill = 0;
            // A run starts only at a name whose trailing part gives StringUtils.getInt a value of
            // 0 or more.
            previousFileNo = StringUtils.getInt(strNames[i].substring(strNames[i].lastIndexOf("_") + 1));
            if (previousFileNo >= 0) {
                sortFrom = i;
                previousCat = getCat(strNames[i]);
                for (; i < strNames.length; i++) {
                    if (getCat(strNames[i]) != null) {
                        if (getCat(strNames[i]).equals(previousCat)) {
                            allSorted = true;
                            sort = true;
                            previousCat = getCat(strNames[i]);
                            sorttill = i;
                        } else {
                            break;
                        }
                    } else {
                        break;
                    }
                }
                if (sort) {
                    allSorted = false;
                    sort = false;
                    // The inner loop leaves i on the first name of the next category, or past the
                    // end. Stepping back one makes the outer i++ land on that name instead of
                    // skipping it.
                    i--;
                }
                // sorttill stays 0 when nothing matched, and also when the run is only the name at
                // index 0, which needs no sorting.
                if (sorttill > 0) {
                    sortFunc(sortFrom, sorttill, strNames);
                }
            }
        }
    }

    /**
     * Gets the category, the second to last "_" separated part of the name.
     * 
     * @param cat
     *            the name
     * 
     * @return the category, or null if the name has fewer than three parts
     */
    private String getCat(String cat) {
        // masterdata_core_1 splits into three parts and yields core; masterdata_1 has two parts
        // and yields null, which ends a run.
        final String[] catParts = cat.split("_");
        if (catParts.length >= 3) {
            return (catParts[catParts.length - 2]);
        }
        return null;
    }

    /**
     * Bubble sorts the names between the given indexes by their trailing number.
     * 
     * @param from
     *            the from
     * @param to
     *            the to
     * @param strNames
     *            the str names
     */
    private void sortFunc(int from, int to, String[] strNames) {
        String tempStr = "";
        // Bubble sort over indexes from through to, inclusive. Each pass moves the largest
        // trailing number of the unsorted part to its end, so len - 1 passes suffice.
        // Integer.parseInt compares 2 and 10 as numbers, not strings.
        final int len = to - from + 1;
        for (int pass = 0; pass < len - 1; pass++) {
            for (int j = from; j < to - pass; j++) {
                if (Integer.parseInt(strNames[j].substring(strNames[j].lastIndexOf("_") + 1)) > Integer
                        .parseInt(strNames[j + 1].substring(strNames[j + 1]
                                .lastIndexOf("_") + 1))) {
                    tempStr = strNames[j];
                    strNames[j] = strNames[j + 1];
                    strNames[j + 1] = tempStr;
                }
            }
        }
    }

    @Override
    public boolean isDataExists() {
        return false;
    }
}
