/*
 * The insert_id accessors read and write the single id field.
 */
package com.zenretia.controller.model;

public class SocialData
{
    private  String id;

    public String getInsert_id()
    {
        return id;
    }

    public void setInsert_id(String id)
    {
        this.id = id;
    }
}
