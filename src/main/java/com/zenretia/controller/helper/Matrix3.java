/*
 * Holds a 3x3 float matrix as a row-major array of nine values. getValues and copy hand out
 * copies, multiply overwrites this matrix with this times the argument, and inverseMatrix returns
 * a new matrix, treating the data as a scale-and-translate transform.
 */
package com.zenretia.controller.helper;

public class Matrix3 {

    private float[] data = new float[9];

    //constructor
    public Matrix3() {};

    /**
     * Copies through setValues, so the caller's array is not kept.
     */
    public Matrix3(float[] data) {
        this();
        setValues(data);
    }

    /**
     * Copies data.length entries from the start. Fewer than nine leaves the rest unchanged, and
     * more than nine throws ArrayIndexOutOfBoundsException.
     */
    public void setValues(float[] data) {
        int n_data = data.length;
        for (int i = 0; i < n_data; i++) {
            this.data[i] = data[i];
        }
    }

    // getters
    public float[] getValues() {
        float[] data = new float[9];
        System.arraycopy(this.data, 0, data, 0, 9);
        return data;
    }

    // clone method
    public Matrix3 copy() {
        return new Matrix3(getValues());
    }

    // multiplication
    public void multiply(Matrix3 mat) {

        // Both operands are copied before any entry is written, so mat may be this matrix itself
        // without reading half-updated values.
        float[] old = copy().getValues();
        float[] in_data = mat.copy().getValues();

        data[0] = old[0] * in_data[0] + old[1] * in_data[3] + old[2] * in_data[6];
        data[1] = old[0] * in_data[1] + old[1] * in_data[4] + old[2] * in_data[7];
        data[2] = old[0] * in_data[2] + old[1] * in_data[5] + old[2] * in_data[8];

        data[3] = old[3] * in_data[0] + old[4] * in_data[3] + old[5] * in_data[6];
        data[4] = old[3] * in_data[1] + old[4] * in_data[4] + old[5] * in_data[7];
        data[5] = old[3] * in_data[2] + old[4] * in_data[5] + old[5] * in_data[8];

        data[6] = old[6] * in_data[0] + old[7] * in_data[3] + old[8] * in_data[6];
        data[7] = old[6] * in_data[1] + old[7] * in_data[4] + old[8] * in_data[7];
        data[8] = old[6] * in_data[2] + old[7] * in_data[5] + old[8] * in_data[8];
    }

    public Matrix3 inverseMatrix() {

        // Reads only entries 0, 2, 4 and 5 and inverts x' = d*x + tx, y' = e*y + ty, giving 1/d
        // with -tx/d and 1/e with -ty/e; the other entries are ignored and the bottom row becomes
        // 0, 0, 1. For d = 2 and tx = 10 the result holds 0.5 and -5. A zero scale gives infinite
        // entries.
        float[] inRay = copy().getValues();

        float d = inRay[0];
        float e = inRay[4];

        inRay[0] = 1 / d;
        inRay[1] = 0;
        inRay[2] = data[2] / d * (-1);

        inRay[3] = 0;
        inRay[4] = 1 / e;
        inRay[5] = data[5] / e * (-1);

        inRay[6] = 0;
        inRay[7] = 0;
        inRay[8] = 1;

        return new Matrix3(inRay);
    }

    // printed info
    public void println() {
        System.out.println("data--->" + data[0] + "  " + data[1] + "  " + data[2]);
        System.out.println("              " + data[3] + "  " + data[4] + "  " + data[5]);
        System.out.println("              " + data[6] + "  " + data[7] + "  " + data[8]);

    }
}
