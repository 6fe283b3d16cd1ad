/*
 * Outer model whose data field holds a FansTeamAnchorData with a club name, a fan count and a list
 * of portrait strings.
 */
package com.quavatro.ingkee.business.user.account.view.profile;

import com.quavatro.ingkee.mechanism.http.BaseModel;

import java.util.List;

public class FansTeamAnchor extends BaseModel {
    public static class FansTeamAnchorData extends BaseModel{
        public String club_name;
        public int fans_num;
        public List<String> portraits;
    }
    public FansTeamAnchorData data;
}
