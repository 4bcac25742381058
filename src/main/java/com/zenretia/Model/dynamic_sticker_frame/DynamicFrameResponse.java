package com.zenretia.Model.dynamic_sticker_frame;

import com.zenretia.controller.model.MasterResponse;

import java.util.ArrayList;

/**
 * Adds the frame event list to MasterResponse; events stays null until the reply sets it.
 */
public class DynamicFrameResponse extends MasterResponse {

    private ArrayList<FrameEventsData> events;

    public ArrayList<FrameEventsData> getEvents() {
        return events;
    }
}
