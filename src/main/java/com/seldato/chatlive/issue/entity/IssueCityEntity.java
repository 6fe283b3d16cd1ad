package com.seldato.chatlive.issue.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.io.Serializable;

/**
 * A city of the picker: its name and the pinyin that sorts and groups it by first letter.
 */
public class IssueCityEntity implements ProguardKeep, Serializable {
    private String name;
    private String pinyin;

    public IssueCityEntity() {
    }

    public IssueCityEntity(String name) {
        this.name = name;
    }

    public IssueCityEntity(String name, String pinyin) {
        this.name = name;
        this.pinyin = pinyin;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }
}
