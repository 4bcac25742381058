// Stand-in for the Copilot SDK (sign-in, things, analytics): answer of the association check.
package com.copilot.thing.model;

public class CanAssociateModel {

    private final boolean associationApproved;

    public CanAssociateModel(boolean associationApproved) {
        this.associationApproved = associationApproved;
    }

    public boolean isAssociationApproved() {
        return associationApproved;
    }
}
