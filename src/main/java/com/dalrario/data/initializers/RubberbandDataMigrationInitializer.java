/*
 * Copies rubberband region definitions and saved favorites, both stored as XML user preferences,
 * into Rubberband records. The first pass loads type-3 preferences and unmarshals each one into
 * regions. It builds one Rubberband per region, skipping any record that already exists, and sets
 * the preference type to 0; it then bulk-updates the preferences and bulk-inserts the new
 * rubberbands. The second pass loads type-2 preferences and rewrites each favorite's
 * comma-separated rubberband names as name~listType entries. Both passes must run in this order,
 * because the second pass looks up the records the first one inserted.
 */
package com.dalrario.data.initializers;

import com.obrerex.magma.data.IDataInitializer;
import com.obrerex.util.CastorUtils;
import com.obrerex.util.Logger;
import com.dalrario.db.config.model.Rubberband;
import com.dalrario.db.config.model.UserPreferences;
import com.dalrario.db.model.util.UserPreferenecsHelper;
import com.dalrario.db.security.model.User;
import com.dalrario.favorites.Favorite;
import com.dalrario.favorites.Favorites;
import com.dalrario.rubberbandregions.Rubberbandregion;
import com.dalrario.rubberbandregions.Rubberbandregions;

import java.util.ArrayList;
import java.util.List;

public class RubberbandDataMigrationInitializer implements IDataInitializer {
    
    private final String USER_ADMIN = "Admin";
    
    public RubberbandDataMigrationInitializer() {
        Logger.info("RubberbandDataMigrationInitializer - Constructor :", RubberbandDataMigrationInitializer.class);
    }
    
    /**
     * The args are ignored. Any exception is logged and not rethrown, so if the favorites pass
     * fails, the writes from the rubberband pass stay in place.
     */
    public void initialize(String[] args) {
        try{
            migrateRubberband();
        }catch(Exception ex){
            Logger.error("Error in migrating rubberband from user preferences", RubberbandDataMigrationInitializer.class, ex);
        }
        
    }
    
    private void migrateRubberband(){
        
        List<UserPreferences> userPrefList =UserPreferenecsHelper.getUserPreferences(3);
        // This one wrapper is reused for every region: it is filled with one region, marshalled
        // and then emptied.
        Rubberbandregions regions = new Rubberbandregions();
        Rubberbandregion regionArr[] =null;
        List<Rubberband>  rubberBandList= new ArrayList<Rubberband>();
        // This single User is reused as a lookup template; its id is overwritten before each
        // retrieve.
        User user = new User();
        
        //Rubberband data migration
        for(UserPreferences prefs:userPrefList){
            String prefValue=prefs.getPreferenceValue();
            if(prefValue == null)
                continue;
            Rubberbandregions xml = CastorUtils.unmarshalString(prefValue, Rubberbandregions.class);
            if(xml != null && xml.getRubberbandregion() != null && xml.getRubberbandregion().length > 0){
                regionArr =xml.getRubberbandregion();
               
                String listType ="";
                // User ids 0 and -2 give "moduleList"; any other id, for example 42, gives
                // "userList".
                if(prefs.getUserId() == 0 ||prefs.getUserId()==-2){
                    listType ="moduleList";
                }else{
                    listType ="userList";
                }
            
                for(Rubberbandregion region:regionArr){
                    Rubberband rubberBand = new Rubberband();
                    rubberBand.setUserId(prefs.getUserId());
                    rubberBand.setName(region.getRegionName());
                    rubberBand.setListType(listType);
                    // With userId, name and listType set, retrieve acts as an existence check, so
                    // rerunning the migration creates no duplicates. The check uses the original
                    // user id, before -1 and -2 are rewritten below.
                    List<Rubberband> tempList = rubberBand.retrieve();
                    if(tempList!=null && tempList.size()>0){
                        if(Logger.isDebugEnabled(RubberbandDataMigrationInitializer.class)){
                            Logger.debug("Skipping rubberband that already present", RubberbandDataMigrationInitializer.class);
                        }
                        
                        continue;
                    }
                
                    rubberBand.setModuleId(prefs.getModuleId());
                    rubberBand.setDomainId(prefs.getDomainId());
                    rubberBand.setLanguageId(prefs.getLanguageId());
                    rubberBand.setCreatedDate(prefs.getCreatedDate());
                    rubberBand.setModifiedDate(prefs.getModifiedDate());
                    
                    
                    // Known users take their login id as creator and modifier when the lookup
                    // finds them. Ids -1 and -2 use the unique id instead and are stored as -1, so
                    // -2 becomes listType "moduleList" with userId -1.
                    if(prefs.getUserId().longValue() !=-1L && prefs.getUserId().longValue() !=-2L){
                       
                        user.setId(prefs.getUserId());
                        List<User> userList = user.retrieve();
                        if(userList != null && userList.size() >0){
                            rubberBand.setCreatedBy(userList.get(0).getLoginId());
                            rubberBand.setModifiedBy(userList.get(0).getLoginId());
                        }
                       
                    }else{
                        rubberBand.setUserUniqueId(prefs.getUserUniqueId());
                        rubberBand.setCreatedBy(prefs.getUserUniqueId());
                        rubberBand.setModifiedBy(prefs.getUserUniqueId());
                        rubberBand.setUserId(-1L);
                        
                    }
                    
                    rubberBand.setDescription("");
                    
                    // Every migrated region has its color overwritten.
                    region.setRegionColor("ff00");
                    
                    // A list type stored as the text "null" or left empty is replaced by the
                    // computed list type.
                    if("null".equals(region.getListType()) || "".equals(region.getListType())){
                        region.setListType(listType);
                    }

                    rubberBand.setLabel(region.getRegionName());
                    
                    // Adding, marshalling and then clearing means each record's value XML holds
                    // exactly this one region.
                    regions.addRubberbandregion(region);
                    rubberBand.setValueXML(CastorUtils.marshal(regions));
                    regions.removeAllRubberbandregion();
               
                    rubberBandList.add(rubberBand);
                }
                //Setting preference type id as 0 which indicates no further use of this object.
                prefs.setPreferenceTypeId(0l);
            }
            
        }
        // updateData on the first element saves the whole list, including preferences whose XML
        // gave no regions and so kept their type.
        if(userPrefList.size()>0){
            userPrefList.get(0).updateData(userPrefList);
        }
        if(rubberBandList.size() >0){
            rubberBandList.get(0).insertData(rubberBandList);
            
        }
 
        
             
        //saved favourites data migration
        List<UserPreferences> favouritesList =UserPreferenecsHelper.getUserPreferences(2);
        // Only the name is set, so retrieve can match records of any user; a name is converted
        // only when exactly one record matches.
        Rubberband rubberbandTemp = new Rubberband();
        for(UserPreferences prefs:favouritesList){
            String prefValue=prefs.getPreferenceValue();
            if(prefValue == null)
                continue;
            Favorites favourites = UserPreferenecsHelper.getUserFavorites(prefValue);
            for(Favorite fav:favourites.getFavorite()){
                // For example, "a,b", with each name found once as userList, becomes
                // "a~userList,b~userList,".
                String [] rubberbandNames = fav.getRubberbands().split(",");
                String rubberbandStr="";
                for(String rubberbandName:rubberbandNames){
                    // A name that already contains "~" stops the loop, so entries after it are not
                    // processed. If the first name has one, the favorite keeps its value.
                    if(rubberbandName.contains("~"))
                        break;
                    rubberbandTemp.setName(rubberbandName);
                    List<Rubberband> templist = rubberbandTemp.retrieve();
                    if(templist!= null && templist.size()==1){
                        rubberbandStr+=rubberbandName+"~"+templist.get(0).getListType()+",";
                    }
                }
                // An empty result, when no names are found or the first is already converted,
                // leaves the original string unchanged.
                if(!"".equals(rubberbandStr)){
                    fav.setRubberbands(rubberbandStr);
                }
                
                if(fav.getApplyregiontype() == null){
                    fav.setApplyregiontype("");
                }
            }
            
            
            // Every loaded favorites preference is re-marshalled and saved, even when nothing
            // changed.
            prefs.setPreferenceValue(CastorUtils.marshal(favourites));
           
        }
        
        if(favouritesList.size()>0){
            favouritesList.get(0).updateData(favouritesList);
        }
    }
    

    /**
     * This always returns false, so the per-region existence check is what guards against
     * duplicates.
     */
    public boolean isDataExists() {
        return false;
    }

}
