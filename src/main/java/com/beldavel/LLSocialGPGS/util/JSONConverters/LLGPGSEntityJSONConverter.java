/*
 * Subclasses supply one map per entity, and both public methods wrap that map in a JSONObject. Map
 * keys become JSON keys, and an entity list keeps its order in the array.
 */
package com.beldavel.LLSocialGPGS.util.JSONConverters;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * Turns Games entities into JSON text for Unity: one entity as an object of its map, a list as an
 * array of such objects.
 */
public abstract class LLGPGSEntityJSONConverter<T> {

    protected abstract Map<String, Object> getSingleEntityMapRepresentation(T entity);

    public String convertSingleEntity(T entity) {
        return new JSONObject(getSingleEntityMapRepresentation(entity)).toString();
    }

    /**
     * An empty list gives the text [].
     */
    public String convertEntityList(List<T> entities) {
        JSONArray array = new JSONArray();
        for (T entity : entities) {
            array.put(new JSONObject(getSingleEntityMapRepresentation(entity)));
        }
        return array.toString();
    }
}
