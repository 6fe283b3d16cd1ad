/*
 * A relative-layout view that inflates the album-choice cell layout and keeps references to its
 * cover image, name text, size text and chosen-mark image views.
 */
package com.seldato.chatlive.userinfo.upload.cell;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.seldato.chatlive.R;
import com.quavatro.ingkee.base.ui.view.CustomBaseViewRelative;

public class ChoosePhotoAlbumCell extends CustomBaseViewRelative {
    private SimpleDraweeView albumImage;
    private TextView albumNameView;
    private TextView albumSizeView;
    private ImageView chosenImage;

    public ChoosePhotoAlbumCell(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cell_choose_photoalbum;
    }

    @Override
    public void initView() {
        // Each cast assumes that the id exists in the layout from getLayoutId and names a view of
        // that type. A missing id leaves the field null.
        this.albumImage = (SimpleDraweeView) findViewById(R.id.img_album);
        this.albumNameView = (TextView) findViewById(R.id.txt_album_name);
        this.albumSizeView = (TextView) findViewById(R.id.txt_album_size);
        this.chosenImage = (ImageView) findViewById(R.id.img_chosen);
    }
}
