/*
 * Has no members, so its instances carry no state or behavior.
 */
package com.zenretia.ModelDatabase;

public class LocationDbHandler {
}
