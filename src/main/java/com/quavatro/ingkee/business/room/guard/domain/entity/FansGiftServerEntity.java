/*
 * BaseModel response carrying a list of FansGiftEntity gift id and count pairs under data.
 */
package com.quavatro.ingkee.business.room.guard.domain.entity;

import com.quavatro.ingkee.mechanism.http.BaseModel;

import java.util.ArrayList;

public class FansGiftServerEntity extends BaseModel{

    public ArrayList<FansGiftEntity> data;
}
