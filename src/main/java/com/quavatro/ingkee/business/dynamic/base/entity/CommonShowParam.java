/*
 * Carries the media kind, text, position, location, picked media lists and background music
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must handle
 * fields in the same order: content, title, location, mediaType, position, imageList,
 * selectedList, then musicModel. Changing the order on one side only shifts every later value. The
 * Creator rebuilds instances through that constructor.
 */
package com.quavatro.ingkee.business.dynamic.base.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CommonShowParam implements Parcelable {
    public int mediaType;      // 视频或图片
    public String content; // 图片内容
    public String title;    // 图片标题
    public int position;    // 图片的位置
    public ShortVideoMusicModel musicModel = null;  // 背景音乐
    public List<IssueMediaItem> imageList;    // 图片列表
    public String location;  // 定位信息
    public List<IssueMediaItem> selectedList;   // 选中的图片列表

    public CommonShowParam() {
    }

    /**
     * Android looks up this static field by name to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<CommonShowParam> CREATOR = new Creator<CommonShowParam>() {

        @Override
        public CommonShowParam createFromParcel(Parcel source) {
            return new CommonShowParam(source);
        }

        @Override
        public CommonShowParam[] newArray(int size) {
            return new CommonShowParam[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeList writes each IssueMediaItem element through Parcel's generic value writing, and
     * musicModel goes through Java serialization, so both element types must stay Serializable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.content);
        dest.writeString(this.title);
        dest.writeString(this.location);
        dest.writeInt(this.mediaType);
        dest.writeInt(this.position);
        dest.writeList(this.imageList);
        dest.writeList(this.selectedList);
        dest.writeSerializable(this.musicModel);
    }

    /**
     * Reads in exactly the order writeToParcel wrote, because Parcel values carry no field names.
     */
    protected CommonShowParam(Parcel in) {
        this.content = in.readString();
        this.title = in.readString();
        this.location = in.readString();
        this.mediaType = in.readInt();
        this.position = in.readInt();
        // readList appends into an existing list, so each list is created here before it is
        // filled, and the IssueMediaItem class loader is passed so its elements can be resolved.
        this.imageList = new ArrayList<IssueMediaItem>();
        in.readList(this.imageList, IssueMediaItem.class.getClassLoader());
        this.selectedList = new ArrayList<IssueMediaItem>();
        in.readList(this.selectedList, IssueMediaItem.class.getClassLoader());
        this.musicModel = (ShortVideoMusicModel) in.readSerializable();
    }
}
