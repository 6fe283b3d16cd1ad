/*
 * Second-level home tab entry that can be passed as an Android Parcelable and also supports
 * Serializable and clone. writeToParcel and the Parcel constructor must handle the seven fields in
 * the same order, because a Parcel is read back by position. CREATOR reaches that constructor
 * through two small helper methods. equals and hashCode look only at tab_id, tab_key and
 * tab_title, and toString renders the entity as JSON through GsonUtils.
 */
package com.quavatro.ingkee.business.sub.tab.model.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.quavatro.ingkee.json.GsonUtils;

import java.io.Serializable;

/**
 * 二级标签的实体类
 */
public class HomeSubTabEntity implements Parcelable, Serializable, Cloneable {
    /**
     * tab的key
     */
    public String tab_key;

    /**
     * tab的id
     */
    public String tab_id;

    /**
     * tab的名字
     */
    public String tab_title;

    /**
     * tab的图标
     */
    public String icon;

    /**
     * tab的链接
     */
    public String url;

    /**
     * 是否被选中
     */
    public int select;

    /**
     * tab的svga动画
     */
    public String svga;
    
    public HomeSubTabEntity() {
    }

    /**
     * Leaves select at 0 and svga null.
     */
    public HomeSubTabEntity(String tab_key, String tab_id, String tab_title, String icon, String url) {
        this.tab_key = tab_key;
        this.tab_id = tab_id;
        this.tab_title = tab_title;
        this.icon = icon;
        this.url = url;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: five strings, the select
     * int, then svga. A new field must go at the same position in both methods, or every later
     * value is read into the wrong field.
     */
    protected HomeSubTabEntity(Parcel in) {
        tab_key = in.readString();
        tab_id = in.readString();
        tab_title = in.readString();
        icon = in.readString();
        url = in.readString();
        select = in.readInt();
        svga=in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tab_key);
        dest.writeString(tab_id);
        dest.writeString(tab_title);
        dest.writeString(icon);
        dest.writeString(url);
        dest.writeInt(select);
        dest.writeString(svga);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field, which must be named CREATOR, to rebuild instances from a
     * Parcel. createEntity and createEntityArray only wrap the constructor and the array
     * allocation.
     */
    public final static Creator<HomeSubTabEntity> CREATOR = new Creator<HomeSubTabEntity>() {

        @Override
        public HomeSubTabEntity createFromParcel(Parcel in) {
            return createEntity(in);
        }

        @Override
        public HomeSubTabEntity[] newArray(int size) {
            return createEntityArray(size);
        }

        public HomeSubTabEntity createEntity(Parcel in) {
            return new HomeSubTabEntity(in);
        }

        public HomeSubTabEntity[] createEntityArray(int size) {
            return new HomeSubTabEntity[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof HomeSubTabEntity)) {
            return false;
        }

        HomeSubTabEntity tabEntity = (HomeSubTabEntity) obj;
        // True only when tab_id, tab_key and tab_title all match, and TextUtils.equals treats two
        // nulls as equal. icon, url, select and svga are ignored, so tabs that differ only in
        // select compare equal.
        return !(
                !TextUtils.equals(tabEntity.tab_id, tab_id)
                        || !TextUtils.equals(tabEntity.tab_key, tab_key)
                        || !TextUtils.equals(tabEntity.tab_title, tab_title)
        );
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, with null counting as 0, so equal tabs get equal
        // hashes.
        int result = (tab_key != null ? tab_key.hashCode() : 0);
        result = 31 * result + (tab_id != null ? tab_id.hashCode() : 0);
        result = 31 * result + (tab_title != null ? tab_title.hashCode() : 0);
        return result;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone makes a shallow field-by-field copy, and because the class implements
        // Cloneable it does not throw here.
        return super.clone();
    }

    @NonNull
    @Override
    public String toString() {
        return GsonUtils.toJson(this);
    }
}
