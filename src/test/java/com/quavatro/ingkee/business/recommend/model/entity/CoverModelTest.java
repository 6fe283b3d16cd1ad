/*
 * Serializes a home card holding a cover, a config and one cover info entry, then reads the card
 * back and checks the entry's uid and portrait.
 */
package com.quavatro.ingkee.business.recommend.model.entity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

/** A home card, with its config and its cover's info entries, survives serialization. */
public class CoverModelTest {
    @Test
    public void aCardWhoseCoverHasInfoEntriesSerializes() throws Exception {
        CoverModel.CoverInfoBean info = new CoverModel.CoverInfoBean();
        info.uid = 7;
        info.portrait = "p.jpg";
        HomeRecCard card = new HomeRecCard();
        card.cover = new CoverModel();
        card.cover.cover_infos = List.of(info);
        // The config is set so it is written as well; any type in the card's graph that is not
        // Serializable makes writeObject throw before any assertion runs.
        card.config = new CoverConfig();

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(card);
        }
        HomeRecCard read;
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            read = (HomeRecCard) in.readObject();
        }
        assertEquals(7, read.cover.cover_infos.get(0).uid);
        assertEquals("p.jpg", read.cover.cover_infos.get(0).portrait);
    }
}
