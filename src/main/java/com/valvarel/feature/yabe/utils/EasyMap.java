/*
 * A string-keyed HashMap whose typed getters convert stored values through toString, giving false,
 * an empty string or a given default when a key is absent.
 */
package com.valvarel.feature.yabe.utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EasyMap extends HashMap<String, Object> implements Serializable {

    private static final long serialVersionUID = 1L;

    public EasyMap() {
    }

    public EasyMap(Map<String, Object> source) {
        super(source);
    }

    /**
     * Wraps each map in a new EasyMap, a shallow copy, so nested values stay shared with the
     * source.
     */
    public static List<EasyMap> getEasyList(List<Map<String, Object>> source) {
        List<EasyMap> list = new ArrayList<EasyMap>();
        for (Map<String, Object> m : source) {
            list.add(new EasyMap(m));
        }
        return list;
    }

    public boolean getBoolean(String key) {
        Object obj = get(key);
        if (obj != null) {
            // Only a value whose text is "true" in any letter case gives true; anything else, such
            // as 1 or "yes", gives false.
            return Boolean.parseBoolean(obj.toString()) ? true : false;
        } else {
            return false;
        }
    }

    public double getDouble(String key, int defaultValue) {
        Object obj = get(key);
        // The int default goes through its decimal text, so a default of 5 yields 5.0; a present
        // but non-numeric value throws NumberFormatException.
        return Double.valueOf(obj != null ? obj.toString() : "" + defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        Object obj = get(key);
        return obj != null ? Integer.valueOf(obj.toString()) : defaultValue;
    }

    public List<EasyMap> getList(String key) {
        Object obj = get(key);
        // Unchecked cast: the stored value must already be a list of EasyMap, and getMap likewise
        // needs an EasyMap, not a plain Map.
        return obj != null ? (List<EasyMap>) obj : null;
    }

    public EasyMap getMap(String key) {
        Object obj = get(key);
        return obj != null ? (EasyMap) obj : null;
    }

    public String getString(String key) {
        Object obj = get(key);
        return obj != null ? obj.toString() : "";
    }

    public String getString(String key, int maxlen) {
        String s = getString(key);
        if (s.length() > maxlen) {
            // Keeps maxlen - 1 characters and appends three dots: "abcdefgh" with maxlen 5 becomes
            // "abcd...", seven characters long.
            s = s.substring(0, maxlen - 1) + "...";
        }
        return s;
    }

}
