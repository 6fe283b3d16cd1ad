/*
 * Checks GenderAndAgeView's icon for each gender value and its width once an age is set. Both
 * tests build the view on the Robolectric application after AppContext has been initialised.
 */
package com.seldato.chatlive.base.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.base.utils.android.AndroidUnit;
import com.seldato.chatlive.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GenderAndAgeViewTest {

    @Before
    public void setUp() {
        // Runs before each test, so AppContext holds the application before any view is built.
        AppContext.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void eachGradientShowsItsOwnGenderIcon() {
        GenderAndAgeView view = new GenderAndAgeView(RuntimeEnvironment.getApplication());
        // The gender icon is expected to be the view's first child.
        ImageView icon = (ImageView) view.getChildAt(0);

        view.setGender(1);
        // getCreatedFromResId reports which resource the drawable was loaded from. Gender 1 gives
        // user_info_sex_gender_icon, and 0 gives icon_male.
        assertEquals(R.mipmap.user_info_sex_gender_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());
        view.setGender(0);
        assertEquals(R.mipmap.icon_male, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theAgeSizesTheViewInAnyParent() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        GenderAndAgeView view = new GenderAndAgeView(parent.getContext());
        // The view is added to a parent before setAge, so it already has layout params of the
        // parent's type when its width is set.
        parent.addView(view);

        view.setAge(25);

        // setAge(25) is expected to give a width of 30 dp converted to pixels.
        assertEquals((int) AndroidUnit.DP.toPx(30), view.getLayoutParams().width);
    }
}
