/*
 * Two lists: labels, each with an int key, a name and a count, and likes, each only a name; both
 * item types extend BaseModel.
 */
package com.quavatro.ingkee.business.user.edit.infoedit.entity;

import com.quavatro.ingkee.mechanism.http.BaseModel;

import java.util.List;

public class AllTagInfoEntity extends BaseModel {
    public List<AllTagLabelsInfoEntity> labels;
    public List<AllTagLikesInfoEntity> likes;

    public static class AllTagLikesInfoEntity extends BaseModel {
        public String name;
    }

    public static class AllTagLabelsInfoEntity extends BaseModel {
        public int label_count;
        public int label_key;
        public String label_name;
    }
}
