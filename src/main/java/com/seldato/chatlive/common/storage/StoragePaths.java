/*
 * Computes the app's storage directory paths once, when the class is first loaded, and creates
 * them on disk. Most paths hang off a root under getStorageBaseDir (external files dir when
 * mounted, else internal files dir); cacheRoot and giftResourceDir sit under the internal cache
 * dir, and apkDir under the internal files dir. Each private builder joins a parent getter, a
 * folder name and a trailing separator, the static block stores the results in final fields, and
 * the public getters just return those fields. Because builders read parents through getters, the
 * static block must assign parents before children.
 */
package com.seldato.chatlive.common.storage;

import android.os.Environment;

import com.quavatro.ingkee.base.utils.AppContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;

public final class StoragePaths {
    /**
     * Read by PatchProxy.proxy at the top of each builder, initDirectories, getStorageBaseDir and
     * ensureDirectory; when the returned result reports isSupported, that result is used and the
     * method's own logic is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    private static final String accompDir;
    private static final String accompV2Dir;
    /**
     * The only public path field, so other code can read it directly as well as through getLogDir.
     */
    public static final String logDir;
    private static final String rootDir;
    private static final String audioDir;
    private static final String clubGroundDir;
    private static final String gifDir;
    private static final String launchVideoDir;
    private static final String apkDir;
    private static final String cacheDir;
    private static final String cacheRoot;
    private static final String splashDir;
    private static final String drcDir;
    private static final String effectsDir;
    private static final String giftResourceDir;
    private static final String inkehofDir;
    private static final String newImageDir;
    private static final String videoEditDir;
    private static final String shortVideoDir;
    private static final String liveEffectDir;
    private static final String localVideoCutDir;
    private static final String lyricDir;
    private static final String musicDir;
    private static final String skinDir;
    private static final String phoneInfoDir;
    private static final String resourceDir;
    private static final String skillDir;
    private static final String svgaDir;
    private static final String userDir;
    private static final String v2ResourceDownDir;
    private static final String vrDir;
    private static final String videoDir;
    private static final String videoFollowDir;
    private static final String videoDataDir;
    private static final String liveRecordDir;
    private static final String voiceDir;
    private static final String sdkLogDir;

    private static String buildRootDir() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 11635, new Class[0], String.class);
        // With base directory B and "/" as separator this yields B/chatlive/; the trailing
        // separator lets every child builder append a bare folder name.
        return proxy.isSupported ? (String) proxy.result : getStorageBaseDir() + File.separator + "chatlive" + File.separator;
    }

    /**
     * Returns the value stored by the static block; a builder that ran before rootDir was assigned
     * would read null here.
     */
    public static String getRootDir() {
        return rootDir;
    }

    private static String buildCacheRoot() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 11636, new Class[0], String.class);
        // getAppCacheDir returns an absolute path with no trailing separator, so one is inserted
        // before "chatlive"; this tree stays in internal cache storage whether or not external
        // storage is mounted.
        return proxy.isSupported ? (String) proxy.result : getAppCacheDir() + File.separator + "chatlive" + File.separator;
    }

    /**
     * Not stored in a field: each call, after the patch check, asks the Context again for its
     * cache directory.
     */
    public static String getAppCacheDir() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 11637, new Class[0], String.class);
        return proxy.isSupported ? (String) proxy.result : AppContext.getContext().getCacheDir().getAbsolutePath();
    }

    /**
     * Points into internal cache storage, unlike getCacheDir, which is a folder under the root.
     */
    public static String getCacheRoot() {
        return cacheRoot;
    }

    private static String buildCacheDir() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 11638, new Class[0], String.class);
        // A child of the root, not of cacheRoot: root B/chatlive/ gives B/chatlive/cache/.
        return proxy.isSupported ? (String) proxy.result : getRootDir() + "cache" + File.separator;
    }

    public static String getCacheDir() {
        return cacheDir;
    }

    private static String buildNewImageDir() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 11639, new Class[0], String.class);
        return proxy.isSupported ? (String) proxy.result : getRootDir() + "newImage" + File.separator;
    }

    private static String buildSvgaDir() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 11640, new Class[0], String.class);
        // Nested two levels: root B/chatlive/ gives B/chatlive/newImage/ and then
        // B/chatlive/newImage/svga/, so newImageDir must be assigned first.
        return proxy.isSupported ? (String) proxy.result : getNewImageDir() + "svga" + File.separator;
    }

    public static String getNewImageDir() {
        return newImageDir;
    }

    public static String getSvgaDir() {
        return svgaDir;
    }

    private static String buildGifDir() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 11641, new Class[0], String.class);
        return proxy.isSupported ? (String) proxy.result : getRootDir() + "gif" + File.separator;
    }

    public static String getGifDir() {
        return gifDir;
    }

    private static String buildAccompDir() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 11642, new Class[0], String.class);
        return proxy.isSupported ? (String) proxy.result : getRootDir() + "accomp" + File.separator;
    }

    public static String getAccompDir() {
        return accompDir;
    }

    private static String buildLyricDir() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 11643, new Class[0], String.class);
        return proxy.isSupported ? (String) proxy.result : getRootDir() + "lyric" + File.separator;
    }

    public static String getLyricDir() {
        return lyricDir;
    }

    private static String buildLiveRecordDir() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 11644, new Class[0], String.class);
        return proxy.isSupported ? (String) proxy.result : getRootDir() + "liverecord" + File.separator;
    }

    public static String getLiveRecordDir() {
        return liveRecordDir;
    }

    private static String buildDrcDir() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 11645, new Class[0], String.class);
        return proxy.isSupported ? (String) proxy.result : getRootDir() + "drc" + File.separator;
    }

    public static String getDrcDir() {
        return drcDir;
    }

    private static String buildUserDir() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 11646, new Class[0], String.class);
        return proxy.isSupported ? (String) proxy.result : getRootDir() + "user" + File.separator;
    }

    public static String getUserDir() {
        return userDir;
    }

    private static String buildApkDir() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 11647, new Class[0], String.class);
        // Skips the root and getStorageBaseDir: unless patched, it resolves to <filesDir>/apk/ in
        // internal storage.
        return proxy.isSupported ? (String) proxy.result : AppContext.getContext().getFilesDir().getPath() + File.separator + "apk" + File.separator;
    }

    public static String getApkDir() {
        return apkDir;
    }

    /**
     * Public, as are buildResourceDir, buildVideoDir, buildLiveEffectDir and buildClubGroundDir;
     * calling one again recomputes the string from the current getters instead of returning the
     * stored field.
     */
    public static String buildAudioDir() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 11648, new Class[0], String.class);
        return proxy.isSupported ? (String) proxy.result : getRootDir() + "audio" + File.separator;
    }

    public static String getAudioDir() {
        return audioDir;
    }

    private static String buildLogDir() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 11649, new Class[0], String.class);
        return proxy.isSupported ? (String) proxy.result : getRootDir() + "log" + File.separator;
    }

    public static String getLogDir() {
        return logDir;
    }

    private static String buildSplashDir() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 11650, new Class[0], String.class);
        // Splash images nest under newImage, giving B/chatlive/newImage/splash/.
        return proxy.isSupported ? (String) proxy.result : getNewImageDir() + "splash" + File.separator;
    }

    public static String getSplashDir() {
        return splashDir;
    }

    private static String buildInkehofDir() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 11651, new Class[0], String.class);
        return proxy.isSupported ? (String) proxy.result : getNewImageDir() + "inkehof" + File.separator;
    }

    public static String getInkehofDir() {
        return inkehofDir;
    }

    private static String buildVideoDataDir() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 11652, new Class[0], String.class);
        return proxy.isSupported ? (String) proxy.result : getRootDir() + "videodata" + File.separator;
    }

    public static String getVideoDataDir() {
        return videoDataDir;
    }

    private static String buildPhoneInfoDir() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 11653, new Class[0], String.class);
        return proxy.isSupported ? (String) proxy.result : getRootDir() + "phoneinfo" + File.separator;
    }

    public static String getPhoneInfoDir() {
        return phoneInfoDir;
    }

    private static String buildShortVideoDir() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 11654, new Class[0], String.class);
        return proxy.isSupported ? (String) proxy.result : getRootDir() + "shortVideo" + File.separator;
    }

    public static String getShortVideoDir() {
        return shortVideoDir;
    }

    /**
     * Nested under vrDir, not the root, giving B/chatlive/vr/voice/; because it reads getVrDir,
     * the static block assigns voiceDir after vrDir.
     */
    private static String buildVoiceDir() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 11655, new Class[0], String.class);
        return proxy.isSupported ? (String) proxy.result : getVrDir() + "voice" + File.separator;
    }

    private static String buildVrDir() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 11656, new Class[0], String.class);
        return proxy.isSupported ? (String) proxy.result : getRootDir() + "vr" + File.separator;
    }

    public static String getVrDir() {
        return vrDir;
    }

    public static String buildResourceDir() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 11657, new Class[0], String.class);
        return proxy.isSupported ? (String) proxy.result : getVrDir() + "resource" + File.separator;
    }

    public static String getResourceDir() {
        return resourceDir;
    }

    public static String buildVideoDir() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 11658, new Class[0], String.class);
        return proxy.isSupported ? (String) proxy.result : getVrDir() + "video" + File.separator;
    }

    private static String buildVideoFollowDir() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 11659, new Class[0], String.class);
        // Concatenated from vrDir directly, giving B/chatlive/vr/video/follow/, the same string as
        // videoDir followed by follow/.
        return proxy.isSupported ? (String) proxy.result : getVrDir() + "video" + File.separator + "follow" + File.separator;
    }

    public static String getVideoDir() {
        return videoDir;
    }

    private static String buildMusicDir() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 11660, new Class[0], String.class);
        return proxy.isSupported ? (String) proxy.result : getVrDir() + "music" + File.separator;
    }

    public static String getMusicDir() {
        return musicDir;
    }

    private static String buildVideoEditDir() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 11661, new Class[0], String.class);
        return proxy.isSupported ? (String) proxy.result : getVrDir() + "videoedit" + File.separator;
    }

    public static String getVideoEditDir() {
        return videoEditDir;
    }

    private static String buildEffectsDir() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 11662, new Class[0], String.class);
        return proxy.isSupported ? (String) proxy.result : getVrDir() + "effects" + File.separator;
    }

    public static String getEffectsDir() {
        return effectsDir;
    }

    private static String buildGiftResourceDir() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 11663, new Class[0], String.class);
        // Hangs off cacheRoot, so with internal cache dir C it resolves to
        // C/chatlive/giftResource/.
        return proxy.isSupported ? (String) proxy.result : getCacheRoot() + "giftResource" + File.separator;
    }

    public static String getGiftResourceDir() {
        return giftResourceDir;
    }

    private static String buildV2ResourceDownDir() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 11664, new Class[0], String.class);
        return proxy.isSupported ? (String) proxy.result : getRootDir() + "V2ResourceDown" + File.separator;
    }

    public static String getV2ResourceDownDir() {
        return v2ResourceDownDir;
    }

    private static String buildLocalVideoCutDir() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 11665, new Class[0], String.class);
        return proxy.isSupported ? (String) proxy.result : getRootDir() + "lovalvideocut" + File.separator;
    }

    public static String getLocalVideoCutDir() {
        return localVideoCutDir;
    }

    private static String buildSdkLogDir() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 11666, new Class[0], String.class);
        return proxy.isSupported ? (String) proxy.result : getRootDir() + "sdklog" + File.separator;
    }

    public static String getSdkLogDir() {
        return sdkLogDir;
    }

    private static String buildAccompV2Dir() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 11667, new Class[0], String.class);
        // A sibling of accompDir under the root, not nested in it: B/chatlive/accomp_v2/.
        return proxy.isSupported ? (String) proxy.result : getRootDir() + "accomp_v2" + File.separator;
    }

    public static String getAccompV2Dir() {
        return accompV2Dir;
    }

    private static String buildSkillDir() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 11668, new Class[0], String.class);
        // Nested under newImage, giving B/chatlive/newImage/skill/.
        return proxy.isSupported ? (String) proxy.result : getNewImageDir() + "skill" + File.separator;
    }

    public static String getSkillDir() {
        return skillDir;
    }

    private static String buildLaunchVideoDir() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 11669, new Class[0], String.class);
        return proxy.isSupported ? (String) proxy.result : getRootDir() + "launchVideo" + File.separator;
    }

    public static String getLaunchVideoDir() {
        return launchVideoDir;
    }

    private static String buildSkinDir() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 11670, new Class[0], String.class);
        return proxy.isSupported ? (String) proxy.result : getRootDir() + "skin" + File.separator;
    }

    public static String getSkinDir() {
        return skinDir;
    }

    public static String buildLiveEffectDir() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 11671, new Class[0], String.class);
        return proxy.isSupported ? (String) proxy.result : getRootDir() + "liveEffect" + File.separator;
    }

    public static String buildClubGroundDir() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 11672, new Class[0], String.class);
        return proxy.isSupported ? (String) proxy.result : getRootDir() + "clubGround" + File.separator;
    }

    /**
     * Walks the stored paths with parents before children, so root and cacheRoot come before their
     * subfolders, though mkdirs in ensureDirectory would create missing parents anyway.
     */
    public static void initDirectories() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, 11676, new Class[0], Void.class).isSupported) {
            return;
        }
        ensureDirectory(getRootDir());
        ensureDirectory(getCacheRoot());
        ensureDirectory(getCacheDir());
        ensureDirectory(getNewImageDir());
        ensureDirectory(getGifDir());
        ensureDirectory(getAccompDir());
        ensureDirectory(getLyricDir());
        ensureDirectory(getLiveRecordDir());
        ensureDirectory(getDrcDir());
        ensureDirectory(getUserDir());
        ensureDirectory(getApkDir());
        ensureDirectory(getAudioDir());
        ensureDirectory(getLogDir());
        ensureDirectory(getSplashDir());
        ensureDirectory(getInkehofDir());
        ensureDirectory(getVideoDataDir());
        ensureDirectory(getPhoneInfoDir());
        ensureDirectory(getShortVideoDir());
        ensureDirectory(getVrDir());
        ensureDirectory(getResourceDir());
        ensureDirectory(getVideoDir());
        ensureDirectory(getMusicDir());
        ensureDirectory(getVideoEditDir());
        ensureDirectory(getEffectsDir());
        ensureDirectory(getGiftResourceDir());
        ensureDirectory(getV2ResourceDownDir());
        ensureDirectory(getLocalVideoCutDir());
        ensureDirectory(getSdkLogDir());
        ensureDirectory(getAccompV2Dir());
        ensureDirectory(getSkillDir());
        ensureDirectory(getLaunchVideoDir());
        ensureDirectory(getSkinDir());
        ensureDirectory(getSvgaDir());
    }

    /**
     * Prefers the app-specific external files directory when external storage reports the
     * "mounted" state and the Context returns a non-null directory; otherwise, including when
     * reading the state throws, it falls back to the internal files directory.
     */
    public static String getStorageBaseDir() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 11677, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        boolean externalMounted = false;
        try {
            // Any exception from the state query leaves externalMounted false, which is treated as
            // not mounted.
            externalMounted = "mounted".equals(Environment.getExternalStorageState());
        } catch (Exception ignored) {
        }
        if (externalMounted) {
            File externalFilesDir = AppContext.getContext().getExternalFilesDir(null);
            // getExternalFilesDir can still return null while storage is mounted, so this check
            // falls through to internal storage.
            if (externalFilesDir != null) {
                return externalFilesDir.getAbsolutePath();
            }
        }
        return AppContext.getContext().getFilesDir().getAbsolutePath();
    }

    public static void ensureDirectory(String path) {
        if (PatchProxy.proxy(new Object[]{path}, null, patchRedirect, true, 11678, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        File file = new File(path);
        // mkdirs also creates missing parent directories; an existing path, directory or plain
        // file, is left as it is.
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    // Paths are built first; the directories are created once all of them are set.
    static {
        // Root first: nearly every builder reads getRootDir, and one run before this assignment
        // would see null and produce a path such as "nullcache/".
        rootDir = buildRootDir();
        // Must precede giftResourceDir, which is built from getCacheRoot.
        cacheRoot = buildCacheRoot();
        cacheDir = buildCacheDir();
        // Set before its children svga, splash, inkehof and skill, which read getNewImageDir.
        newImageDir = buildNewImageDir();
        svgaDir = buildSvgaDir();
        gifDir = buildGifDir();
        accompDir = buildAccompDir();
        lyricDir = buildLyricDir();
        liveRecordDir = buildLiveRecordDir();
        drcDir = buildDrcDir();
        userDir = buildUserDir();
        apkDir = buildApkDir();
        audioDir = buildAudioDir();
        logDir = buildLogDir();
        splashDir = buildSplashDir();
        inkehofDir = buildInkehofDir();
        videoDataDir = buildVideoDataDir();
        phoneInfoDir = buildPhoneInfoDir();
        shortVideoDir = buildShortVideoDir();
        // Set before every vr child: resource, video, videoFollow, music, videoEdit, effects and
        // voice.
        vrDir = buildVrDir();
        resourceDir = buildResourceDir();
        videoDir = buildVideoDir();
        videoFollowDir = buildVideoFollowDir();
        musicDir = buildMusicDir();
        videoEditDir = buildVideoEditDir();
        effectsDir = buildEffectsDir();
        giftResourceDir = buildGiftResourceDir();
        v2ResourceDownDir = buildV2ResourceDownDir();
        localVideoCutDir = buildLocalVideoCutDir();
        sdkLogDir = buildSdkLogDir();
        accompV2Dir = buildAccompV2Dir();
        skillDir = buildSkillDir();
        launchVideoDir = buildLaunchVideoDir();
        skinDir = buildSkinDir();
        voiceDir = buildVoiceDir();
        liveEffectDir = buildLiveEffectDir();
        clubGroundDir = buildClubGroundDir();
        // Because this runs during class initialization, the first access to any StoragePaths
        // member, even a plain getter, creates the directories on disk.
        initDirectories();
    }
}
