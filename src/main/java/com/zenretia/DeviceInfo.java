/*
 * Declares a public class that has no fields or methods.
 */
package com.zenretia;

public class DeviceInfo {

}
