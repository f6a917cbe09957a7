package com.obrerex.magma.renderer.config;

import com.dalrario.db.config.model.UserPreferences;
import com.dalrario.db.model.util.UserPreferenecsHelper;
import com.dalrario.favorites.Favorites;

import java.util.List;
import java.util.Map;

/**
 * Renders the favorites of one module for the requested access type.
 */
public class FavoritesXmlRenderer extends BasePreferencesXMLRenderer {

    /**
     * Returns an instance of model type associated with this renderere.
     * 
     * @param parameters
     *            The object is used to retrieve data about the model.
     * @return the model object.
     */
    public Object renderModel(Map parameters) {
        Favorites favorites = null;
        String moduleId = (String) parameters.get("moduleId");
        List<UserPreferences> list =
                getPreferences((String) parameters.get(PARAM_ACCESS_TYPE), moduleId);
        // An empty Favorites is returned when no preferences are found or none has type 2.
        favorites = new Favorites();
        if (list != null) {
            // Only the first type 2 preference is used; later ones are ignored. Every preference
            // must have a non-null type id.
            for (UserPreferences preferences : list) {
                // preference type 2 holds the favorites
                if (2 == preferences.getPreferenceTypeId().intValue()) {
                    favorites =
                            UserPreferenecsHelper.getUserFavorites(preferences.getPreferenceValue());
                    break;
                }
            }
        }
        return favorites;
    }

    /**
     * Returns the type of the model managed by this renderer.
     * 
     * @return Type information of the corresponding model.
     */
    public Class getModelType() {
        return Favorites.class;
    }
}
