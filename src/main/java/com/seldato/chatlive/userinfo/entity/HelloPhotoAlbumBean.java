/*
 * Response model for the greeting photo album screen: the user's own album items, example items,
 * an assistant string and a certification flag. HelloPhotoAlbumView.showAlbums receives lists of
 * these AlbumItem objects.
 */
package com.seldato.chatlive.userinfo.entity;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class HelloPhotoAlbumBean extends BaseModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    public HelloPhotoAlbumData data;

    public static class HelloPhotoAlbumData implements ProguardKeep {
        public static ChangeQuickRedirect changeQuickRedirect;
        public List<AlbumItem> my_albums;
        public List<AlbumItem> example_albums;
        public String im_assistant;
        public int is_real_cert;
    }

    public static class AlbumItem implements ProguardKeep {
        public static ChangeQuickRedirect changeQuickRedirect;

        public int album_status;
        public String album_url;

        /**
         * Only status 0 counts as under audit, so any other code, unknown ones included, returns
         * false.
         */
        public boolean isAuditing() {
            return album_status == 0;
        }
    }
}
