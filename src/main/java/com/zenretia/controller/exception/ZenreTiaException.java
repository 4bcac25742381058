package com.zenretia.controller.exception;

/**
 * Checked exception of the app's parse and database layers (ParseManager, DbStickerAndFrameManager).
 */
public class ZenreTiaException extends Exception {
}
