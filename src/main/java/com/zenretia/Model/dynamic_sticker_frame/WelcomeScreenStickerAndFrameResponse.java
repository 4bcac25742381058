/*
 * Extends MasterResponse with one EventMessage held in event_message and exposed through a plain
 * getter and setter.
 */
package com.zenretia.Model.dynamic_sticker_frame;

import com.zenretia.controller.model.MasterResponse;

public class WelcomeScreenStickerAndFrameResponse extends MasterResponse {
    /**
     * Null until setEvent_message runs.
     */
    private EventMessage event_message;

    public EventMessage getEvent_message() {
        return event_message;
    }

    public void setEvent_message(EventMessage event_message) {
        this.event_message = event_message;
    }
}
