/*
 * Holds named top-level entries, each with a list of named areas, and flattens them into string
 * arrays. getOneStrings returns all top-level names, and getTwoString returns the area names of
 * one entry.
 */
package com.seldato.chatlive.userinfo.model;

import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.List;

public class AddressBean implements ProguardKeep {
    public List<AddressModel> data;

    public class AddressModel implements ProguardKeep {
        public String name;
        public List<AddressModelTwo> areaList;
    }

    public class AddressModelTwo implements ProguardKeep {
        public String name;
    }

    public String[] getOneStrings() {
        // The array has a fixed length of 35: names fill the first data.size() slots and any later
        // slots stay null.
        String[] first = new String[35];
        for (int i = 0; i < data.size(); i++) {
            first[i] = data.get(i).name;

        }
        return first;
    }

    /**
     * Returns null if no name equals key, and on duplicate names the first match wins.
     */
    public String[] getTwoString(String key) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).name.equals(key)) {
                List<AddressModelTwo> addressModels = data.get(i).areaList;
                String[] second = new String[addressModels.size()];
                for (int j = 0; j < second.length; j++) {
                    second[j] = addressModels.get(j).name;
                }
                return second;
            }
        }
        return null;
    }
}
