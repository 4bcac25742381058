/*
 * Holds a camera's name, address and status readings as strings, with a separate date string for
 * each reading: battery, auto power off, print count, TMD and firmware. Every field starts as "-",
 * so a screen can show a dash for any value not yet read. Setters store values unchanged, except
 * the address, which is trimmed.
 */
package com.zenretia.controller.model;

public class CameraModel
{
    /**
     * Package-private, so code in this package can read or change these without the getters.
     */
    String cameraName,cameraAddress,cameraBattery,cameraAutoPowerOff,cameraPrintCount,cameraTMD,cameraFirmware;

    /**
     * Each date string pairs with the reading of the same name above; setting one does not change
     * the other.
     */
    String cameraBatteryDate,cameraAutoPowerOffDate,cameraPrintCountDate,cameraTMDDate,cameraFirmwareDate;

    /**
     * Example: a new CameraModel returns "-" from getCameraBattery and from getCameraBatteryDate
     * until each is set.
     */
    public CameraModel()
    {
        this.cameraName = "-";
        this.cameraAddress = "-";
        this.cameraBattery = "-";
        this.cameraAutoPowerOff = "-";
        this.cameraPrintCount = "-";
        this.cameraTMD = "-";
        this.cameraFirmware = "-";

        cameraBatteryDate = "-";
        cameraAutoPowerOffDate = "-";
        cameraPrintCountDate = "-";
        cameraTMDDate = "-";
        cameraFirmwareDate = "-";
    }

    public String getCameraName() {
        return cameraName;
    }

    public void setCameraName(String cameraName) {
        this.cameraName = cameraName;
    }

    public String getCameraAddress() {
        return cameraAddress;
    }

    /**
     * Trims surrounding whitespace, so " 12:AB " is kept as "12:AB"; a null argument throws
     * NullPointerException, unlike the other setters, which accept null.
     */
    public void setCameraAddress(String cameraAddress) {
        this.cameraAddress = cameraAddress.trim();
    }

    public String getCameraBattery() {
        return cameraBattery;
    }

    public void setCameraBattery(String cameraBattery) {
        this.cameraBattery = cameraBattery;
    }

    public String getCameraAutoPowerOff() {
        return cameraAutoPowerOff;
    }

    public void setCameraAutoPowerOff(String cameraAutoPowerOff) {
        this.cameraAutoPowerOff = cameraAutoPowerOff;
    }

    public String getCameraPrintCount() {
        return cameraPrintCount;
    }

    public void setCameraPrintCount(String cameraPrintCount) {
        this.cameraPrintCount = cameraPrintCount;
    }

    public String getCameraTMD() {
        return cameraTMD;
    }

    public void setCameraTMD(String cameraTMD) {
        this.cameraTMD = cameraTMD;
    }

    public String getCameraFirmware() {
        return cameraFirmware;
    }

    public void setCameraFirmware(String cameraFirmware) {
        this.cameraFirmware = cameraFirmware;
    }

    public String getCameraBatteryDate() {
        return cameraBatteryDate;
    }

    public void setCameraBatteryDate(String cameraBatteryDate) {
        this.cameraBatteryDate = cameraBatteryDate;
    }

    public String getCameraAutoPowerOffDate() {
        return cameraAutoPowerOffDate;
    }

    public void setCameraAutoPowerOffDate(String cameraAutoPowerOffDate) {
        this.cameraAutoPowerOffDate = cameraAutoPowerOffDate;
    }

    public String getCameraPrintCountDate() {
        return cameraPrintCountDate;
    }

    public void setCameraPrintCountDate(String cameraPrintCountDate) {
        this.cameraPrintCountDate = cameraPrintCountDate;
    }

    public String getCameraTMDDate() {
        return cameraTMDDate;
    }

    public void setCameraTMDDate(String cameraTMDDate) {
        this.cameraTMDDate = cameraTMDDate;
    }

    public String getCameraFirmwareDate() {
        return cameraFirmwareDate;
    }

    public void setCameraFirmwareDate(String cameraFirmwareDate) {
        this.cameraFirmwareDate = cameraFirmwareDate;
    }
}
