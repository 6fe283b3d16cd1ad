/*
 * Writes a push model to bytes with Java serialization, reads it back, and checks that its nested
 * live info arrives with it.
 */
package com.quavatro.ingkee.business.push.base.passthrough;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

/** A push model travels as a Serializable, its broadcast's live info with it. */
public class PushModelTest {
    @Test
    public void aBroadcastPushSerializesWithItsLiveInfo() throws Exception {
        // Only live_info.liveid is set, so the assertion fails if the nested LiveInfo cannot be
        // serialized or is dropped on the way.
        PushModel push = new PushModel();
        push.live_info = new PushModel.LiveInfo();
        push.live_info.liveid = "live-1";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(push);
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            assertEquals("live-1", ((PushModel) in.readObject()).live_info.liveid);
        }
    }
}
