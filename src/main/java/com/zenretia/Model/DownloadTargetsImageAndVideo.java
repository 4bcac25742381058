/*
 * Declares a public model class that has no fields or methods.
 */
package com.zenretia.Model;

public class DownloadTargetsImageAndVideo  {
}
