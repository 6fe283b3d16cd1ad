/*
 * Converts ServiceInfoModel to and from JSON through one shared Gson instance. The instance is
 * built lazily on first use, memoized, and guarded by a synchronized supplier, so concurrent first
 * callers get the same object. It registers a ListAdapter for ArrayList<ServerUrlModel> that reads
 * and writes a JSON array one element at a time, taking each element's adapter from that same
 * Gson. fromJson turns any parse failure into null, and callers use null as the signal to fall
 * back to another config.
 */
package com.seldato.chatlive.serviceinfo.business;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.seldato.chatlive.serviceinfo.business.serverapi.ServerUrlModel;
import com.quavatro.ingkee.base.utils.guava.Supplier;
import com.quavatro.ingkee.base.utils.guava.Suppliers;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ServiceInfoJson {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Static initialisation only builds the supplier; the Gson itself is created on the first
     * get().
     */
    private static final Supplier<Gson> gsonSupplier = buildGsonSupplier();

    private static Supplier<Gson> buildGsonSupplier() {
        // memoize keeps the first result and synchronizedSupplier serialises get(), so the builder
        // below runs only once.
        return Suppliers.synchronizedSupplier(Suppliers.memoize(new Supplier() {
            @Override
            public Object get() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12149, new Class[0], Gson.class);
                if (proxy.isSupported) {
                    return (Gson) proxy.result;
                }
                // The list adapter is registered under the exact ArrayList<ServerUrlModel> type
                // token.
                return new GsonBuilder()
                        .registerTypeAdapter(
                                new TypeToken<ArrayList<ServerUrlModel>>() {
                                }.getType(),
                                new ListAdapter<ServerUrlModel>() {
                                    @Override
                                    public Class<ServerUrlModel> getElementClass() {
                                        return ServerUrlModel.class;
                                    }
                                })
                        .create();
            }
        }));
    }

    public static @NonNull
    String toJson(@NonNull Object object) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{object}, null, changeQuickRedirect, true, 12151, new Class[]{Object.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Serialises the object with the shared Gson; the argument is expected to be non-null.
        return gsonSupplier.get().toJson(object);
    }

    public static ServiceInfoModel fromJson(String json) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{json}, null, changeQuickRedirect, true, 12152, new Class[]{String.class}, ServiceInfoModel.class);
        if (proxy.isSupported) {
            return (ServiceInfoModel) proxy.result;
        }
        try {
            // Gson returns null for empty input and throws on malformed JSON; both cases end as a
            // null result here.
            return gsonSupplier.get().fromJson(json, ServiceInfoModel.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Raw TypeAdapter that maps a JSON array to a List<T>; subclasses only name the element class.
     */
    abstract static class ListAdapter<T> extends TypeAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public Object read(JsonReader in) throws IOException {
            // Delegates to readList, so the reader must be positioned at the start of an array.
            return readList(in);
        }

        @Override
        public void write(JsonWriter out, Object value) throws IOException {
            writeList(out, (List<T>) value);
        }

        abstract public Class<T> getElementClass();

        public void writeList(JsonWriter writer, List<T> list) throws IOException {
            if (PatchProxy.proxy(new Object[]{writer, list}, this, changeQuickRedirect, false, 12183, new Class[]{JsonWriter.class, List.class}, Void.class).isSupported) {
                return;
            }
            if (list == null) {
                return;
            }

            // All elements go inside one array, in list order, each written by the element
            // adapter.
            writer.beginArray();
            for (T object : list) {
                elementAdapter().write(writer, object);
            }
            writer.endArray();
        }

        public List<T> readList(JsonReader reader) throws IOException {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{reader}, this, changeQuickRedirect, false, 12184, new Class[]{JsonReader.class}, List.class);
            if (proxy.isSupported) {
                return (List) proxy.result;
            }
            // Builds a fresh list. Each element is decoded with the element-class adapter until
            // the array ends, so an empty JSON array gives an empty list.
            List<T> list = new ArrayList<>();
            reader.beginArray();
            while (reader.hasNext()) {
                list.add(elementAdapter().read(reader));
            }
            reader.endArray();
            return list;
        }

        private TypeAdapter<T> elementAdapter() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12185, new Class[0], TypeAdapter.class);
            if (proxy.isSupported) {
                return (TypeAdapter) proxy.result;
            }
            // Looked up from the shared Gson on each call, which resolves the adapter for the
            // element class.
            return gsonSupplier.get().getAdapter(getElementClass());
        }
    }
}
