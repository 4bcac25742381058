/*
 * Declares an empty class with no fields or methods.
 */
package com.zenretia.controller.util;

public class RecyclerViewPositionHelper {
}
