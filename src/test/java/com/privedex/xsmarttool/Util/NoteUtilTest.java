/*
 * Checks NoteUtil's note store on a fresh application. Nothing saved reads back as null, two saves
 * read back as a two-item list in save order, and EditData with a shortened list replaces what was
 * stored.
 */
package com.privedex.xsmarttool.Util;

import android.content.Context;

import com.google.gson.Gson;
import com.privedex.xsmarttool.Bean.NoteBeanList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class NoteUtilTest {

    @Test
    public void notesSavedAreReadBackAndEditsReplaceThem() {
        Context context = RuntimeEnvironment.getApplication();
        // A fresh application has no notes, so the read gives null rather than an empty list.
        assertNull(NoteUtil.GetSaveData(context));
        // Each SaveData adds one note of title and content after those already stored.
        NoteUtil.SaveData(context, "first", "one");
        NoteUtil.SaveData(context, "second", "two");
        NoteBeanList notes = NoteUtil.GetSaveData(context);
        assertEquals(2, notes.size());
        assertEquals("first", field(notes, 0, "title"));
        assertEquals("two", field(notes, 1, "content"));

        notes.remove(0);
        // EditData stores the list it is given, so after the first note is removed only second
        // remains, both in the size and in the first title.
        NoteUtil.EditData(context, notes);
        assertEquals(1, NoteUtil.GetSaveData(context).size());
        assertEquals("second", field(NoteUtil.GetSaveData(context), 0, "title"));
    }

    // Notes are stored as the Gson JSON of NoteBean; read a field back the same way.
    private static String field(NoteBeanList notes, int i, String name) {
        return new Gson().toJsonTree(notes.get(i)).getAsJsonObject().get(name).getAsString();
    }
}
