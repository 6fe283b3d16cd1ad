/*
 * Declares a LinearLayout subclass that adds nothing to its parent's behaviour, plus a nested
 * Parcelable. The Parcelable carries four integer edge coordinates and a float scale so they can
 * be written to and rebuilt from a Parcel.
 */
package com.seldato.chatlive.base.view;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DragView extends LinearLayout {

    public DragView(@NonNull Context context) {
        super(context);
    }

    public DragView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public static class DragViewParament implements Parcelable {
        public int left = 0;

        public int top = 0;

        public int right = 0;

        public int bottom = 0;

        private float scale;

        /**
         * Android rebuilds Parcelable instances through this static CREATOR field; both callbacks
         * delegate to the helper methods below.
         */
        public static final Parcelable.Creator<DragViewParament> CREATOR = new Parcelable.Creator<DragViewParament>() {

            @Override
            public DragViewParament createFromParcel(Parcel source) {
                return parseParcel(source);
            }

            @Override
            public DragViewParament[] newArray(int size) {
                return newParamentArray(size);
            }

            public DragViewParament parseParcel(Parcel source) {
                return new DragViewParament(source);
            }

            public DragViewParament[] newParamentArray(int size) {
                return new DragViewParament[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order here must match the read order in the Parcel constructor, because a
            // Parcel stores values by position, not by name.
            dest.writeInt(this.left);
            dest.writeInt(this.top);
            dest.writeInt(this.right);
            dest.writeInt(this.bottom);
            dest.writeFloat(this.scale);
        }


        DragViewParament(Parcel source) {
            this.left = source.readInt();
            this.top = source.readInt();
            this.right = source.readInt();
            this.bottom = source.readInt();
            this.scale = source.readFloat();
        }
    }
}
