/*
 * Pairs a sticker id with its name as two public fields.
 */
package com.zenretia.Model.dynamic_sticker_frame;

public class CopilotStickerNameId {

    public int stickerId;
    public String stickerName;
}
