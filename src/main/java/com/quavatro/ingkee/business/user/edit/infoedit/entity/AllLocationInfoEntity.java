/*
 * Location data: data holds city and country string lists plus points, a list of PlaceInfo name
 * and address pairs.
 */
package com.quavatro.ingkee.business.user.edit.infoedit.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.mechanism.http.BaseModel;

import java.util.List;

public class AllLocationInfoEntity extends BaseModel {

    public AllLocationInfoData data;


    public static class AllLocationInfoData implements ProguardKeep {
        public List<String> citys;
        public List<String> countrys;
        public List<PlaceInfo> points;

    }

    /**
     * Declared at the outer level rather than inside AllLocationInfoData, though only points uses
     * it.
     */
    public static class PlaceInfo implements ProguardKeep {
        public String address;
        public String name;
    }

}
