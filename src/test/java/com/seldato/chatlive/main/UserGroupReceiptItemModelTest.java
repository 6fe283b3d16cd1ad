package com.seldato.chatlive.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.seldato.chatlive.R;
import com.seldato.chatlive.main.model.UserGroupReceiptItemModel;
import com.seldato.chatlive.multi.entity.ReceiptResultEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A row of the multi-send receipt: it binds the user it was made with. */
@RunWith(RobolectricTestRunner.class)
public class UserGroupReceiptItemModelTest {
    @Test
    public void aReceiptRowBindsItsUser() {
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = "/tmp";
        Fresco.initialize(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReceiptResultEntity.MsgUserBean user = new ReceiptResultEntity.MsgUserBean();
        user.uid = 7;
        user.portrait = "http://127.0.0.1/7.png";
        UserGroupReceiptItemModel model = new UserGroupReceiptItemModel(user);
        View row = LayoutInflater.from(activity).inflate(model.getLayoutRes(), null);

        model.bindData(model.getViewHolderFactory().create(row));
        assertTrue(row.findViewById(R.id.im_select).isSelected());
        assertEquals(View.GONE, row.findViewById(R.id.im_select).getVisibility());
    }
}
