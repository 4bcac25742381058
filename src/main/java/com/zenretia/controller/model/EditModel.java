package com.zenretia.controller.model;

/**
 * One entry of the editor's tool list: its title and icon drawable.
 */
public class EditModel {
    private String editName;
    private int editImage;

    public String getEditName() {
        return editName;
    }

    public void setEditName(String editName) {
        this.editName = editName;
    }

    public int getEditImage() {
        return editImage;
    }

    public void setEditImage(int editImage) {
        this.editImage = editImage;
    }
}
