/*
 * Copies ecoexpml group-based configuration into the module-based tables inside one transaction.
 * Categories are copied to module categories and their parent ids remapped. Group maps are copied
 * to module maps with their category ids remapped. Group access rows are created for module/group
 * pairs that have none. The categoryIdsMap field carries old-to-new category ids from the first
 * step to the second, so those steps must run in that order on the same instance. isDataExists
 * counts module maps and, when there are any, runs only the access check in its own transaction.
 */
package com.dalrario.data.initializers;

import com.obrerex.db.dao.BaseDAO;
import com.obrerex.magma.data.IDataInitializer;
import com.obrerex.magma.server.admin.EcoexpmlManager;
import com.obrerex.util.Logger;
import com.dalrario.db.config.model.EcoexpmlCategory;
import com.dalrario.db.config.model.EcoexpmlCategoryModule;
import com.dalrario.db.config.model.EcoexpmlGroupAccess;
import com.dalrario.db.config.model.EcoexpmlGroupMap;
import com.dalrario.db.config.model.EcoexpmlModuleMap;
import com.dalrario.db.config.model.ModuleGroupMap;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Class to port ecoexpml group mapping data to ecoexpml module mapping.
 * 
 */
public class EcoexpmlMappingInitializer implements IDataInitializer {

    /**
     * Maps the ids of the ecoexpml categories to the ids of the newly saved ecoexpml module categories.
     */
    private Map<Long, Long> categoryIdsMap = new HashMap<Long, Long>();

    /**
     * All three steps share one session. The transaction is ended with true only after all of them
     * return, and with false if any Throwable escapes; that Throwable is logged, not rethrown. The
     * null checks cover a session never assigned because beginTransaction threw.
     */
    @Override
    public void initialize(final String[] args) {
        Session session = null;
        try {
            session = BaseDAO.beginTransaction();
            // Must run before importGroupMapping, which reads the category id map this call fills.
            importCategories(session);
            importGroupMapping(session);
            // Runs after the module maps are inserted, because access rows are created from the
            // module maps found for each module.
            checkingAccessData(session);
            if (session != null) {
                BaseDAO.endTransaction(session, true);
            }
        } catch (final Throwable throwable) {
            if (session != null) {
                BaseDAO.endTransaction(session, false);
            }
            Logger.error(
                    "Error occurred while porting ecoexpml mapping the data ",
                    EcoexpmlManager.class, throwable);
        }
    }

    /**
     * Method to migrate ecoexpml category to ecoexpml module category.
     * @param session Hibernate session object to use almost instances of hibernate.
     */
    private void importCategories(final Session session) {
        if (Logger.isInfoEnabled(EcoexpmlInitializer.class)) {
            Logger.info(
                    "Importing Ecoexpml category data to ecoexpml module category.",
                    EcoexpmlInitializer.class);
        }
        // A fresh instance serves only as a handle for retrieveAll. A null list counts as empty,
        // and then nothing is copied or remapped.
        final List<EcoexpmlCategory> categoryList = new EcoexpmlCategory()
                .retrieveAll(session);
        final int total = categoryList == null ? 0 : categoryList.size();
        EcoexpmlCategoryModule moduleCategory = null;
        if (total > 0) {
            for (int index = 0; index < total; index++) {
                final EcoexpmlCategory category = categoryList.get(index);
                // Every field except the id is copied, so each copy keeps the old parent id for
                // now. The second pass below replaces it once all new ids are known.
                moduleCategory = new EcoexpmlCategoryModule();
                moduleCategory
                        .setCategoryOrder(category.getCategoryOrder());
                moduleCategory.setChildStyle(category.getChildStyle());
                moduleCategory.setCreatedDate(category.getCreatedDate());
                moduleCategory.setDomainId(category.getDomainId());
                moduleCategory.setIconURI(category.getIconURI());
                moduleCategory.setLanguageId(category.getLanguageId());
                moduleCategory.setModifiedDate(category.getModifiedDate());
                moduleCategory.setModuleId(category.getModuleId());
                moduleCategory.setName(category.getName());
                moduleCategory.setParentCategoryId(category
                        .getParentCategoryId());
                moduleCategory.setStyle(category.getStyle());

                // The returned key is cast to Long and stored against the old id. A null key
                // leaves that category out of the map, so references to it are not remapped.
                // Example: old category 5 saved with new key 42 gives the entry 5 -> 42.
                final Serializable pk = moduleCategory.saveData(session);
                if (pk != null) {
                    this.categoryIdsMap.put(category.getId(), (Long) pk);
                }
            }
            if (Logger.isInfoEnabled(EcoexpmlInitializer.class)) {
                Logger.info(
                        "Before Reseting parent category ids in Ecoexpml category "
                        , EcoexpmlInitializer.class);
            }
            // moduleCategory is the last copy made, used only to reach retrieveAll; it is non-null
            // because total is positive. All module categories are read back, not only the ones
            // copied in this run.
            final List<EcoexpmlCategoryModule> categorys = moduleCategory
                    .retrieveAll(session);
            final int tot = categorys == null ? 0 : categorys.size();
            for (int index = 0; index < tot; index++) {
                final EcoexpmlCategoryModule categoryModule = categorys
                        .get(index);
                // A parent id is rewritten only when it is positive and has an entry in the map. A
                // module category with parent 5 becomes parent 42 and is updated; parent null, 0
                // or an unmapped id is left as it is.
                if (categoryModule.getParentCategoryId() != null
                        && categoryModule.getParentCategoryId() > 0
                        && this.categoryIdsMap.get(categoryModule
                                .getParentCategoryId()) != null) {
                    categoryModule.setParentCategoryId(this.categoryIdsMap
                            .get(categoryModule.getParentCategoryId()));
                    categoryModule.updateData(session);
                }
            }
        }
        if (Logger.isInfoEnabled(EcoexpmlInitializer.class)) {
            Logger
                    .info(
                            "Imported Ecoexpml category data to ecoexpml module category successfully.",
                            EcoexpmlInitializer.class);
        }
    }

    /**
     * Implemented to copy ecoexpml group mapping table data to ecoexpml module mapping table.
     * @param session Hibernate session object to use almost instances of hibernate.
     */
    private void importGroupMapping(final Session session) {
        if (Logger.isInfoEnabled(EcoexpmlInitializer.class)) {
            Logger.info(
                    "Importing Ecoexpml group mapping data to ecoexpml module mapping.",
                    EcoexpmlInitializer.class);
        }
        final List<EcoexpmlGroupMap> groupMaps = new EcoexpmlGroupMap()
                .retrieveAll(session);
        final int total = groupMaps == null ? 0 : groupMaps.size();
        EcoexpmlModuleMap moduleMap = null;
        if (total > 0) {
            for (int index = 0; index < total; index++) {
                final EcoexpmlGroupMap groupMap = groupMaps.get(index);
                moduleMap = new EcoexpmlModuleMap();
                moduleMap.setCreatedDate(groupMap.getCreatedDate());
                moduleMap.setDomainId(groupMap.getDomainId());
                // The category is translated through the map filled by importCategories:
                // ecoCategory 5 becomes 42 in the earlier example. Null, zero, negative or
                // unmapped values become 0.
                if (groupMap.getEcoCategory() != null
                        && groupMap.getEcoCategory() > 0
                        && this.categoryIdsMap.get(groupMap.getEcoCategory()) != null) {
                    moduleMap
                            .setEcoCategory(this.categoryIdsMap.get(groupMap
                                    .getEcoCategory()));
                } else {
                    moduleMap.setEcoCategory(0L);
                }
                moduleMap.setEcoDisplayName(groupMap.getEcoDisplayName());
                moduleMap.setEcoexpml(groupMap.getEcoexpml());
                moduleMap.setEcoexpmlOrder(groupMap.getEcoexpmlOrder());
                moduleMap.setEcoParameters(groupMap.getEcoParameters());
                moduleMap.setIconURI(groupMap.getIconURI());
                moduleMap.setLanguageId(groupMap.getLanguageId());
                moduleMap.setModuleId(groupMap.getModuleId());
                moduleMap.setSelected(groupMap.getSelected());
                moduleMap.setServerUrl(groupMap.getServerUrl());
                moduleMap.setStyle(groupMap.getStyle());

                // The generated key is not kept; later steps find these rows again by module id.
                moduleMap.insertData(session);
            }
        }
        if (Logger.isInfoEnabled(EcoexpmlInitializer.class)) {
            Logger
                    .info(
                            "Imported Ecoexpml group mapping data to ecoexpml module mappping successfully.",
                            EcoexpmlInitializer.class);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean isDataExists() {
        // The HQL count is expected as a one-row list; any other shape leaves total at 0, which
        // reports no data.
        final List<Long> groupMaps = new EcoexpmlModuleMap()
                .retrieve("select count(*) from "
                        + EcoexpmlModuleMap.class.getName());
        int total = 0;
        if (groupMaps != null && groupMaps.size() == 1) {
            total = groupMaps.get(0).intValue();
        }

        if (total > 0
                && Logger.isInfoEnabled(EcoexpmlInitializer.class)) {
            Logger
                    .info(
                            "Ecoexpml mapping data was already copied to ecoexpmlmodule",
                            EcoexpmlInitializer.class);
        }
        // When module maps already exist, only the access check runs, in its own transaction, so
        // this query method can write access rows. A failure is logged and not rethrown, and the
        // return value still depends on the count alone.
        if (total > 0) {
            Session session = null;
            try {
                session = BaseDAO.beginTransaction();
                checkingAccessData(session);
                if (session != null) {
                    BaseDAO.endTransaction(session, true);
                }
            } catch (final Throwable throwable) {
                if (session != null) {
                    BaseDAO.endTransaction(session, false);
                }
                Logger.error(
                        "Error occurred while porting ecoexpml mapping the data ",
                        EcoexpmlManager.class, throwable);
            }
        }
        return total > 0;
    }

    /**
     * Creates the ecoexpml group access for module group maps that have none.
     * @param session Hibernate session object to use almost instances of hibernate.
     */
    private void checkingAccessData(final Session session) {
        // The query is built once and its two parameters are reset for each module group map. A
        // pair counts as covered when any access row for that group joins a module map of that
        // module. Only uncovered pairs get new rows, so a repeated check adds no duplicates.
        final List<ModuleGroupMap> moduleGroupMapList = getGroupModuleList(session);
        final Query ecoexpmlGroupAccessQuery = session
                .createQuery("from EcoexpmlGroupAccess a,EcoexpmlModuleMap b where a.ecoModuleId=b.id and a.groupId= :groupId and b.moduleId= :moduleId");
        for (final ModuleGroupMap moduleGroupMap : moduleGroupMapList) {
            ecoexpmlGroupAccessQuery.setParameter("groupId",
                    moduleGroupMap.getGroupId());
            ecoexpmlGroupAccessQuery.setParameter("moduleId",
                    moduleGroupMap.getModuleId().longValue());
            final List<?> accessList = ecoexpmlGroupAccessQuery.list();
            if (accessList == null || accessList.size() == 0) {
                importGroupAccessData(session, moduleGroupMap.getGroupId(),
                        moduleGroupMap.getModuleId().longValue());
            }
        }
    }

    /**
     * Method to retrieve module group map(s).
     * @param session Hibernate session object to use almost instances of hibernate.
     * @return ModuleGroupMap list.
     */
    private List<ModuleGroupMap> getGroupModuleList(final Session session) {
        return new ModuleGroupMap().retrieveAll(session);
    }

    /**
     * Implemented to copy ecoexpml group access to ecoexpml access table.
     * @param session Hibernate session object to use almost instances of hibernate.
     * @param groupId Group id to import access data. 
     * @param moduleId Module id corresponding access belonged to ecoexpml module mapping.
     */
    private void importGroupAccessData(final Session session,
            final Long groupId, final Long moduleId) {
        // retrieve is called on a template whose only set field is the module id. One access row
        // is saved per module map returned, with that map's id, domain and language and the given
        // group. Example: group 3 with module maps 11 and 12 yields rows (3, 11) and (3, 12); no
        // maps yield none.
        final EcoexpmlModuleMap ecoexpmlModuleMap = new EcoexpmlModuleMap();
        ecoexpmlModuleMap.setModuleId(moduleId);
        final List<EcoexpmlModuleMap> moduleMaps = ecoexpmlModuleMap
                .retrieve(session);
        if (moduleMaps != null && moduleMaps.size() > 0) {
            EcoexpmlGroupAccess access = null;
            for (final EcoexpmlModuleMap map : moduleMaps) {
                access = new EcoexpmlGroupAccess();
                access.setGroupId(groupId);
                access.setEcoModuleId(map.getId());
                access.setDomainId(map.getDomainId());
                access.setLanguageId(map.getLanguageId());
                access.saveData(session);
            }
        }
    }
}
