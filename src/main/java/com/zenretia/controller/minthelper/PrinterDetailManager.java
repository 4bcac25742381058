/*
 * Eager singleton created at class load and returned by getInstance; the private constructor stops
 * other instances.
 */
package com.zenretia.controller.minthelper;

public class PrinterDetailManager
{
    private static final PrinterDetailManager ourInstance = new PrinterDetailManager();

    public static PrinterDetailManager getInstance()
    {
        return ourInstance;
    }

    private PrinterDetailManager()
    {
    }
}
