/*
 * Holds one collage slot's position, whether it is selected, and an int value; all three are plain
 * fields with no checks, defaulting to 0 or false.
 */
package com.zenretia.controller.model;

public class CollageFrame
{
    private int position;
    private boolean selectStatus;
    private int integers;

    public int getPosition()
    {
        return position;
    }

    public void setPosition(int position)
    {
        this.position = position;
    }

    public boolean isSelectStatus()
    {
        return selectStatus;
    }

    public void setSelectStatus(boolean selectStatus)
    {
        this.selectStatus = selectStatus;
    }

    public int getIntegers()
    {
        return integers;
    }

    public void setIntegers(int integers)
    {
        this.integers = integers;
    }
}
