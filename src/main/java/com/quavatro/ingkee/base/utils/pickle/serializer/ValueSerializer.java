package com.quavatro.ingkee.base.utils.pickle.serializer;

import com.quavatro.ingkee.base.utils.pickle.impl.DefaultConverter;

/** The same conversion as {@link DefaultConverter}, under the name some callers use. */
public class ValueSerializer extends DefaultConverter {
}
