/*
 * Checks how ChannelConfigImpl reads its settings: the ad code, channel code and licence id come
 * from the name of an entry in the app's own APK, and the env type from manifest meta-data weighed
 * against a saved preference. apkWithEntry writes a small zip and points the application's
 * sourceDir at it, and manifestEnvType replaces the meta-data held by the shadow package manager.
 * Each case sets the file or meta-data first and only then constructs a ChannelConfigImpl, and the
 * env case builds a new one after each change.
 */
package com.seldato.chatlive.common.channelconfig.impl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.base.utils.prefs.SharedPrefs;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ChannelConfigImplTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // AppContext is initialised with the test application before ChannelConfigImpl or
        // SharedPrefs.DEFAULT are used.
        AppContext.init(app);
    }

    /**
     * Only the entry names matter here; both entries are written empty. TemporaryFolder.newFile
     * fails if app.apk already exists, so this helper is called at most once per test.
     */
    private void apkWithEntry(String name) throws Exception {
        File apk = folder.newFile("app.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry(name));
            zip.closeEntry();
        }
        // Pointing sourceDir at the zip makes the app read this file as its own APK.
        app.getApplicationInfo().sourceDir = apk.getPath();
    }

    /**
     * The whole metaData bundle is replaced on each call, so every key it should hold is put
     * again, not just ENV_TYPE.
     */
    private void manifestEnvType(int envType) {
        Bundle meta = new Bundle();
        meta.putString("INKE_CLIENT_VERSION", "1.0.0");
        meta.putInt("ENV_TYPE", envType);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
    }

    @Test
    public void theChannelEntryGivesAdChannelAndLicenceInThatOrder() throws Exception {
        // The part after "META-INF/channel_" is split on ';' into three fields, read in order as
        // ad code AD1, channel code CH2 and licence LIC3.
        apkWithEntry("META-INF/channel_AD1;CH2;LIC3");
        ChannelConfigImpl config = new ChannelConfigImpl(app);

        assertEquals("AD1", config.getAdCode());
        assertEquals("CH2", config.getChannelCode());
        assertEquals("LIC3", config.getLicenceId());
    }

    @Test
    public void anIncompleteEntryFallsBackToTheDefaultChannel() throws Exception {
        // The third field is empty here, so the licence comes back as the default text
        // "YOUR_LICENCE_ID" instead of an empty string.
        apkWithEntry("META-INF/channel_AD1;CH2;");

        assertEquals("YOUR_LICENCE_ID", new ChannelConfigImpl(app).getLicenceId());
    }

    @Test
    public void savedEnvTypeOverridesTheManifestUnlessTheManifestSaysZero() {
        // commit writes the preference synchronously, so it is stored before any config is built.
        SharedPrefs.DEFAULT.get().edit().putInt("env_config", 2).commit();

        // Trace: saved value 2 with manifest 1 gives 2; the same saved 2 with manifest 0 gives 0,
        // so a manifest 0 wins over the preference.
        manifestEnvType(1);
        assertEquals(2, new ChannelConfigImpl(app).getEnvType());

        manifestEnvType(0);
        assertEquals(0, new ChannelConfigImpl(app).getEnvType());
    }
}
