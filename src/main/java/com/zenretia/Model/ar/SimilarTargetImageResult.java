/*
 * Holds one list of SimilarTargetImageResults entries, exposed unchanged through its getter and
 * setter.
 */
package com.zenretia.Model.ar;

import java.util.ArrayList;

public class SimilarTargetImageResult {

    /**
     * Null until setResults runs.
     */
    private ArrayList<SimilarTargetImageResults> results;

    public ArrayList<SimilarTargetImageResults> getResults() {
        return results;
    }

    public void setResults(ArrayList<SimilarTargetImageResults> results) {
        this.results = results;
    }
}
