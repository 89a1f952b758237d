/*
 * Serializable place record holding a city, a label, coordinates and a LocType. getType returns
 * the enum's lowercase name, so CURRENT gives "current".
 */
package com.valvarel.feature.yabe.protocol.models;

import java.io.Serializable;

public class Location implements Serializable {
    private static final long serialVersionUID = -4317324492158399074L;
    public String city;
    public String lable;
    public double lat;
    public double lon;
    public LocType type;

    /**
     * Throws NullPointerException when type has not been set.
     */
    public String getType() {
        return type.toString();
    }

    public double getLongitude() {
        return lon;
    }

    public double getLatitude() {
        return lat;
    }

    public String getLable() {
        return lable;
    }

    public enum LocType {
        HOME("home", 1), COMPANY("company", 2), CURRENT("current", 3);

        private String name;
        private int index;

        private LocType(String name, int index) {
            this.name = name;
            this.index = index;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
