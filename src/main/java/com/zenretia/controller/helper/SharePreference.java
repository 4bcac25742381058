/*
 * Thin wrappers over one private preferences file, "myPrefs". Primitive getters return "", false
 * or 0 when a key is absent. Event data is stored as Gson JSON under fixed keys: frame and sticker
 * lists each have an accumulating key plus a "_SINGLE" key that is overwritten whole. Primitive
 * and welcome-data writes use commit, which writes synchronously on the calling thread; list
 * writes use apply, which updates memory at once and writes to disk later.
 */
package com.zenretia.controller.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenretia.Model.dynamic_sticker_frame.EventMessage;
import com.zenretia.Model.dynamic_sticker_frame.FrameEventsData;
import com.zenretia.Model.dynamic_sticker_frame.StickerEventsData;
import com.zenretia.controller.util.AppUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class SharePreference {

    /**
     * commit blocks until the write finishes, and its success result is ignored.
     */
    public static void putdata(Context ct, String key, String value) {
        SharedPreferences sh = ct.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor myEdit = sh.edit();
        myEdit.putString(key, value);
        myEdit.commit();
    }

    public static String getdata(Context ct, String key) {
        SharedPreferences sh = ct.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        return sh.getString(key, "");
    }

    public static void putBoolean (Context context, String key, boolean value){
        SharedPreferences sh = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor myEdit = sh.edit();
        myEdit.putBoolean(key, value);
        myEdit.commit();
    }

    /**
     * Returns a boxed Boolean that is false when the key is missing.
     */
    public static Boolean getBoolean (Context context, String key){
        SharedPreferences sh = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        return sh.getBoolean(key, false);
    }

    public static void putInt(Context ct, String key, int value) {
        SharedPreferences sh = ct.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor myEdit = sh.edit();
        myEdit.putInt(key, value);
        myEdit.commit();
    }

    public static int getInt(Context ct, String key) {
        SharedPreferences sh = ct.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        return sh.getInt(key, 0);
    }



    public static void putFloat(Context ct, String key, float value) {
        SharedPreferences sh = ct.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor myEdit = sh.edit();
        myEdit.putFloat(key, value);
        myEdit.commit();
    }

    public static float getFloat(Context ct, String key) {
        SharedPreferences sh = ct.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        return sh.getFloat(key, 0);
    }



    /**
     * A null argument produces an empty JSON string. Putting null for the key is the same as
     * removing it, so a later read falls back to its default.
     */
    public static void saveWelcomeStickerAndFrameAPIDataPref(Context ct, EventMessage values) {
        SharedPreferences sh = ct.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor myEdit = sh.edit();
        Gson gson = new Gson();
        String json = "";
        if (values != null) {
            json = gson.toJson(values);
        }
        if (!AppUtil.isStringEmpty(json)) {
            myEdit.putString("KEY_PREF_ADD_WELCOME_SCREEN_OF_STICKER_AND_FRAME_DATA", json);
        } else {
            myEdit.putString("KEY_PREF_ADD_WELCOME_SCREEN_OF_STICKER_AND_FRAME_DATA", null);
        }
        myEdit.commit();
    }

    /**
     * An absent key gives "", for which Gson returns null. Malformed JSON throws, the exception is
     * swallowed here, and the method also returns null, so callers must handle null.
     */
    public static EventMessage getWelcomeStickerAndFrameAPIDataPref(Context ct) {
        EventMessage eventMessage = null;
        try {
            SharedPreferences sh = ct.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
            String json = sh.getString("KEY_PREF_ADD_WELCOME_SCREEN_OF_STICKER_AND_FRAME_DATA", "");
            Gson gson = new Gson();
            eventMessage = gson.fromJson(json, EventMessage.class);

        } catch (Exception e) {
            /*Nothing to Do*/
        }
        return eventMessage;
    }

    /**
     * Read-modify-write: decodes the stored list, or starts empty when the key is absent, then
     * appends every new entry and stores the whole list again. Duplicates are kept, so repeated
     * calls grow the list. newFrameEvents must not be null, because addAll would throw. Calls that
     * race on different threads can lose entries.
     */
    public static void saveFrameEvents(Context context, ArrayList<FrameEventsData> newFrameEvents) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor myEdit = sharedPreferences.edit();
        Gson gson = new Gson();
        String json = sharedPreferences.getString("KEY_PREF_ADD_FRAME_CATEGORIES", null);
        ArrayList<FrameEventsData> frameEvents;
        if (json != null) {
            Type type = new TypeToken<ArrayList<FrameEventsData>>() {
            }.getType();
            frameEvents = gson.fromJson(json, type);
        } else {
            frameEvents = new ArrayList<>();
        }
        frameEvents.addAll(newFrameEvents);
        json = gson.toJson(frameEvents);
        myEdit.putString("KEY_PREF_ADD_FRAME_CATEGORIES", json);
        myEdit.apply();
    }

    /**
     * Returns null when nothing has been saved yet, because Gson yields null for a null JSON
     * string.
     */
    public static ArrayList<FrameEventsData> getFrameEvents(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPreferences.getString("KEY_PREF_ADD_FRAME_CATEGORIES", null);
        Type type = new TypeToken<ArrayList<FrameEventsData>>() {
        }.getType();
        ArrayList<FrameEventsData> frameEvents = gson.fromJson(json, type);
        return frameEvents;
    }

    /**
     * Replaces the whole stored list rather than appending to it.
     */
    public static void saveFrameEventsSingle(Context context, ArrayList<FrameEventsData> frameEvents) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor myEdit = sharedPreferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(frameEvents);
        myEdit.putString("KEY_PREF_ADD_FRAME_CATEGORIES_SINGLE", json);
        myEdit.apply();
    }

    public static ArrayList<FrameEventsData> getFrameEventsSingle(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPreferences.getString("KEY_PREF_ADD_FRAME_CATEGORIES_SINGLE", null);
        Type type = new TypeToken<ArrayList<FrameEventsData>>() {
        }.getType();
        ArrayList<FrameEventsData> frameEvents = gson.fromJson(json, type);
        return frameEvents;
    }


    /**
     * Same read-append-write pattern as saveFrameEvents, but adds one event, which may be null and
     * is then stored as a JSON null element.
     */
    public static void saveStickerEvents(Context context, StickerEventsData newEvent) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor myEdit = sharedPreferences.edit();
        Gson gson = new Gson();
        String json = sharedPreferences.getString("KEY_PREF_ADD_STICKER_CATEGORIES", null);
        ArrayList<StickerEventsData> stickerEvents;
        if (json != null) {
            Type type = new TypeToken<ArrayList<StickerEventsData>>() {
            }.getType();
            stickerEvents = gson.fromJson(json, type);
        } else {
            stickerEvents = new ArrayList<>();
        }
        stickerEvents.add(newEvent);
        json = gson.toJson(stickerEvents);
        myEdit.putString("KEY_PREF_ADD_STICKER_CATEGORIES", json);
        myEdit.apply();
    }

    /**
     * Returns null when no sticker event has been saved.
     */
    public static ArrayList<StickerEventsData> getStickerEvents(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPreferences.getString("KEY_PREF_ADD_STICKER_CATEGORIES", null);
        Type type = new TypeToken<ArrayList<StickerEventsData>>() {
        }.getType();
        ArrayList<StickerEventsData> stickerEvents = gson.fromJson(json, type);
        return stickerEvents;
    }

    /**
     * Overwrites the stored single-sticker list in full.
     */
    public static void saveStickerEventsSingle(Context context, ArrayList<StickerEventsData> frameEvents) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor myEdit = sharedPreferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(frameEvents);
        myEdit.putString("KEY_PREF_ADD_STICKER_CATEGORIES_SINGLE", json);
        myEdit.apply();
    }

    /**
     * Returns null until saveStickerEventsSingle has been called.
     */
    public static ArrayList<StickerEventsData> getStickerEventsSingle(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPreferences.getString("KEY_PREF_ADD_STICKER_CATEGORIES_SINGLE", null);
        Type type = new TypeToken<ArrayList<StickerEventsData>>() {
        }.getType();
        ArrayList<StickerEventsData> stickerEvents = gson.fromJson(json, type);
        return stickerEvents;
    }
}
