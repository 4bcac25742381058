/*
 * Holds a single mutable printer name string, with one getter and one setter.
 */
package com.zenretia.Model;

public class PrinterList {
    private String printerName;

    public String getPrinterName() {
        return printerName;
    }

    public void setPrinterName(String printerName) {
        this.printerName = printerName;
    }
}
