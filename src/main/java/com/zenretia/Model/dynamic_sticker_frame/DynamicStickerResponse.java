/*
 * Extends MasterResponse with an events list of StickerEventsData, read and replaced through a
 * getter and setter.
 */
package com.zenretia.Model.dynamic_sticker_frame;

import com.zenretia.controller.model.MasterResponse;

import java.util.ArrayList;

public class DynamicStickerResponse extends MasterResponse {

    /**
     * Package-private; null until set.
     */
    ArrayList<StickerEventsData> events;


    public ArrayList<StickerEventsData> getEvents() {
        return events;
    }

    public void setEvents(ArrayList<StickerEventsData> events) {
        this.events = events;
    }


}
