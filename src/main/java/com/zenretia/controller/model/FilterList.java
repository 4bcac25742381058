/*
 * Holds one filter entry: a title string and an int image value, both unset (null and 0) after the
 * no-argument constructor.
 */
package com.zenretia.controller.model;

public class FilterList
{
    private String filterTitle;

    private int filterImage;

    public FilterList()
    {
    }

    public String getFilterTitle()
    {
        return filterTitle;
    }

    public void setFilterTitle(String filterTitle)
    {
        this.filterTitle = filterTitle;
    }

    public int getFilterImage()
    {
        return filterImage;
    }

    public void setFilterImage(int filterImage)
    {
        this.filterImage = filterImage;
    }
}
