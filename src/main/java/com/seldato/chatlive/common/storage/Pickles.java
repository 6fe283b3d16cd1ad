package com.seldato.chatlive.common.storage;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.base.utils.pickle.KeyValueStore;
import com.quavatro.ingkee.base.utils.pickle.KeyValueStoreBuilder;
import com.quavatro.ingkee.base.utils.pickle.impl.DefaultConverter;
import com.quavatro.ingkee.base.utils.pickle.impl.DiskStorage;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * The app's object cache on disk (login state, first pages of the home lists, beauty settings):
 * objects are stored as JSON under a key in the files dir.
 */
public final class Pickles {

    private static volatile Pickle defaultPickle;

    private Pickles() {
    }

    @NonNull
    public static Pickle getDefaultPickle() {
        if (defaultPickle == null) {
            synchronized (Pickles.class) {
                if (defaultPickle == null) {
                    File folder = new File(AppContext.getContext().getFilesDir(), "pickles");
                    defaultPickle = new Pickle(new KeyValueStoreBuilder()
                            .storage(new DiskStorage(folder))
                            .converter(new DefaultConverter())
                            .build());
                }
            }
        }
        return defaultPickle;
    }

    /** One store; reads are immediate, a write is done by {@link Write#apply()} or on subscribe. */
    public static final class Pickle {
        private final KeyValueStore store;

        Pickle(@NonNull KeyValueStore store) {
            this.store = store;
        }

        @Nullable
        public <T> T get(@NonNull String key, @NonNull Class<T> type) {
            return store.get(key, type);
        }

        @Nullable
        public <T> T read(@NonNull String key, @NonNull Class<T> type) {
            return get(key, type);
        }

        @Nullable
        public <T> T getObject(@NonNull String key, @NonNull Class<T> type) {
            return get(key, type);
        }

        @NonNull
        public Write put(@NonNull String key, @Nullable Object value) {
            return new Write(store, key, value);
        }

        @NonNull
        public Write write(@NonNull String key, @Nullable Object value) {
            return put(key, value);
        }

        @NonNull
        public Write putObject(@NonNull String key, @Nullable Object value) {
            return put(key, value);
        }

        public boolean remove(@NonNull String key) {
            return store.remove(key);
        }
    }

    /** A pending write of one value (a null value removes the key). */
    public static final class Write {
        private final KeyValueStore store;
        private final String key;
        private final Object value;

        Write(KeyValueStore store, String key, Object value) {
            this.store = store;
            this.key = key;
            this.value = value;
        }

        /** Writes now; true when the store took it. */
        public boolean apply() {
            return store.put(key, value);
        }

        public boolean commit() {
            return apply();
        }

        /** Writes on an I/O thread and hands whether it succeeded to {@code subscriber}. */
        @NonNull
        public Observable<Boolean> toObservable() {
            return Observable.fromCallable(this::apply).subscribeOn(Schedulers.io());
        }

        public void subscribe(@NonNull Subscriber<? super Boolean> subscriber) {
            toObservable().unsafeSubscribe(subscriber);
        }
    }
}
