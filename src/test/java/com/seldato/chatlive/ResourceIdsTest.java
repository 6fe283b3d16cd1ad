/*
 * Checks that resource ids held in library R classes resolve against the app's resources: by value
 * for one string, by lookup for another, and by resource type and entry name for an xml and a
 * style id.
 */
package com.seldato.chatlive;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The numeric ids held by the first commit's own R classes name the app's resources. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    @Test
    public void libraryRClassesKeepTheirIds() {
        Context ctx = RuntimeEnvironment.getApplication();
        assertEquals("ChatLive", ctx.getString(com.wellara.conn.R.string.app_name));
        // getIdentifier searches the app package by name, so equality means the library constant
        // points at that same resource.
        assertEquals(ctx.getResources().getIdentifier("login_session_timeout", "string", ctx.getPackageName()),
                com.quavatro.ingkee.iknetwork.R.string.login_session_timeout);
        assertEquals("xml", ctx.getResources().getResourceTypeName(com.quavatro.ingkee.iknetwork.R.xml.util_code_provider_paths));
        assertEquals("ActivityTranslucent",
                ctx.getResources().getResourceEntryName(com.quavatro.ingkee.iknetwork.R.style.ActivityTranslucent));
    }
}
