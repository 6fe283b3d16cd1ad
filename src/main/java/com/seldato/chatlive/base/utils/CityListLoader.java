/*
 * Parses the bundled raw city XML resource into city entities and appends them to a list the
 * caller supplies, one entity per city start tag. A holder-class singleton gives shared access.
 * The loader keeps no state, so each call re-reads the resource and appends the entries again.
 */
package com.seldato.chatlive.base.utils;

import android.content.Context;
import android.util.Xml;

import com.seldato.chatlive.R;
import com.seldato.chatlive.issue.entity.IssueCityEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CityListLoader {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The holder class is initialised only when getInstance first reads it, so creation is lazy
     * and guarded by the JVM's class initialisation.
     */
    private static class SingletonHolder {
        private static final CityListLoader INSTANCE = new CityListLoader();
    }

    public static final CityListLoader getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2748, new Class[0], CityListLoader.class);
        return proxy.isSupported ? (CityListLoader) proxy.result : SingletonHolder.INSTANCE;
    }

    public void loadCities(Context context, List<IssueCityEntity> list) {
        if (PatchProxy.proxy(new Object[]{context, list}, this, changeQuickRedirect, false, 2749, new Class[]{Context.class, List.class}, Void.class).isSupported) {
            return;
        }
        InputStream cityStream = context.getResources().openRawResource(R.raw.city);
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(cityStream, "UTF-8");
            for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                if (eventType != XmlPullParser.START_DOCUMENT && eventType == XmlPullParser.START_TAG && "city".equals(parser.getName())) {
                    // Attributes are read by position, not by name: the first becomes the name and
                    // the second the pinyin, so the XML must keep that order.
                    String name = parser.getAttributeValue(0);
                    String pinyin = parser.getAttributeValue(1);
                    IssueCityEntity issueCityEntity = new IssueCityEntity();
                    issueCityEntity.setName(name);
                    issueCityEntity.setPinyin(pinyin);
                    list.add(issueCityEntity);
                    // nextText() leaves the parser on the matching end tag, and it throws if the
                    // city element holds child elements instead of plain text.
                    parser.nextText();
                }
            }
            cityStream.close();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
