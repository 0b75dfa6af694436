/*
 * Stores the user's notes as one Gson JSON string under key "noteList" in the private
 * SharedPreferences file "noteData". SaveData reads the list, appends a note and writes it all
 * back; EditData overwrites the stored list with the one given; GetSaveData returns null when
 * nothing is stored yet.
 */
package com.privedex.xsmarttool.Util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.privedex.xsmarttool.Bean.NoteBean;
import com.privedex.xsmarttool.Bean.NoteBeanList;

import java.util.Random;

public class NoteUtil {

    public static void SaveData(Context context, String title, String content) {
        // The id is a random value from 0 to 9999 that is not checked against ids already stored.
        NoteBean noteBean = new NoteBean(new Random().nextInt(10000), title, content);

        NoteBeanList noteBeans = GetSaveData(context);
        if (noteBeans == null) {
            noteBeans = new NoteBeanList();
        }
        noteBeans.add(noteBean);
        SharedPreferences sp = context.getSharedPreferences("noteData", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("noteList", new Gson().toJson(noteBeans));
        // commit writes synchronously, so the new list is stored before the method returns.
        editor.commit();
    }

    public static void EditData(Context context, NoteBeanList noteBeans) {
        SharedPreferences sp = context.getSharedPreferences("noteData", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("noteList", new Gson().toJson(noteBeans));
        editor.commit();
    }

    public static NoteBeanList GetSaveData(Context context) {
        SharedPreferences sp = context.getSharedPreferences("noteData", Context.MODE_PRIVATE);
        // An empty string is the default, so a missing key ends in the null branch.
        String json = sp.getString("noteList", "");
        if (!TextUtils.isEmpty(json)) {
            return new Gson().fromJson(json, NoteBeanList.class);
        } else {
            return null;
        }
    }
}
