package com.seldato.chatlive.base.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.quavatro.ingkee.base.utils.AppContext;
import com.seldato.chatlive.base.entity.RichTextHolder;
import com.seldato.chatlive.base.richtext.RichTextItem;
import com.seldato.chatlive.login.LoginManager;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Small helpers the screens share: templates whose placeholders are filled with highlighted
 * pieces, day arithmetic, the signed-in user's sub-folder, the invite code on the clipboard and
 * saving a picture to the gallery.
 */
public final class PathUtils {

    private static final String DEFAULT_PLACEHOLDER = "%s";

    private PathUtils() {
    }

    /** A piece of a template: plain text, or (highlighted) the text that filled a placeholder. */
    public static class Segment {
        public final String text;
        public final boolean highlighted;
        public final boolean highlight;

        public Segment(String text, boolean highlighted) {
            this.text = text;
            this.highlighted = highlighted;
            this.highlight = highlighted;
        }
    }

    /**
     * Cuts {@code template} at each {@code placeholder} (an empty one means "%s"); the plain
     * pieces come back as segments that are not highlighted, and the n-th placeholder as a
     * highlighted segment holding {@code fills.get(n)}. A placeholder with no fill stays as text.
     */
    public static ArrayList<Segment> splitTemplate(String template, String placeholder, List<String> fills) {
        ArrayList<Segment> segments = new ArrayList<>();
        if (template == null) {
            return segments;
        }
        String mark = TextUtils.isEmpty(placeholder) ? DEFAULT_PLACEHOLDER : placeholder;
        int start = 0;
        int index = 0;
        int found;
        while ((found = template.indexOf(mark, start)) >= 0) {
            if (found > start) {
                segments.add(new Segment(template.substring(start, found), false));
            }
            if (fills != null && index < fills.size()) {
                segments.add(new Segment(fills.get(index), true));
            } else {
                segments.add(new Segment(mark, false));
            }
            index++;
            start = found + mark.length();
        }
        if (start < template.length()) {
            segments.add(new Segment(template.substring(start), false));
        }
        return segments;
    }

    public static ArrayList<Segment> split(String template, String placeholder, List<String> fills) {
        return splitTemplate(template, placeholder, fills);
    }

    /**
     * Like {@link #splitTemplate}, for styled fills: a plain piece gets {@code defaultItem}'s
     * style, the n-th placeholder becomes a bold holder with the content, style and link of
     * {@code specials.get(n)}.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static ArrayList<RichTextHolder> parseSpecialContent(String template, String placeholder,
                                                                List<? extends RichTextItem> specials, RichTextItem defaultItem) {
        List<String> fills = new ArrayList<>();
        if (specials != null) {
            for (RichTextItem item : specials) {
                fills.add(item.getContent());
            }
        }
        ArrayList<RichTextHolder> holders = new ArrayList<>();
        int special = 0;
        for (Segment segment : splitTemplate(template, placeholder, fills)) {
            RichTextHolder holder = new RichTextHolder();
            holder.text = segment.text;
            holder.bold = segment.highlighted;
            if (segment.highlighted) {
                RichTextItem item = specials.get(special++);
                holder.item = item;
                holder.clickSchema = item.getClickSchema();
            } else {
                holder.item = defaultItem;
                holder.clickSchema = defaultItem == null ? "" : defaultItem.getClickSchema();
            }
            holders.add(holder);
        }
        return holders;
    }

    public static ArrayList<RichTextHolder> splitByPlaceholder(String template, String placeholder,
                                                               List<? extends RichTextItem> specials, RichTextItem defaultItem) {
        return parseSpecialContent(template, placeholder, specials, defaultItem);
    }

    public static ArrayList<RichTextHolder> splitRichText(String template, String placeholder,
                                                          List<? extends RichTextItem> specials, RichTextItem defaultItem) {
        return parseSpecialContent(template, placeholder, specials, defaultItem);
    }

    public static boolean isSameDay(long firstMillis, long secondMillis) {
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(firstMillis);
        Calendar second = Calendar.getInstance();
        second.setTimeInMillis(secondMillis);
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
    }

    /** Today as yyyyMMdd, for keys that count per day. */
    public static String getToday() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    /** The signed-in user's sub-folder ("uid/"), so that users on one phone keep their own files. */
    public static String getSubDir() {
        return LoginManager.getInstance().getUid() + File.separator;
    }

    public static String getSubFolder() {
        return getSubDir();
    }

    /** The text on the clipboard, trimmed, or "" (the caller checks it is an invite code). */
    public static String getInviteCode() {
        ClipboardManager clipboard = (ClipboardManager) AppContext.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null || !clipboard.hasPrimaryClip()) {
            return "";
        }
        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return "";
        }
        return clip.getItemAt(0).getText().toString().trim();
    }

    /** Downloads the picture at {@code url} on an I/O thread and adds it to the gallery. */
    public static void saveImage(final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Observable.fromCallable(() -> {
            try (InputStream in = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                return bitmap == null ? null : MediaStore.Images.Media.insertImage(
                        AppContext.getContext().getContentResolver(), bitmap, "image_" + System.currentTimeMillis(), "");
            }
        }).subscribeOn(Schedulers.io()).subscribe(path -> { }, error -> { });
    }
}
