// Stand-in for the zomato photofilters library: tone curves (natural cubic spline through the knots) for rgb, then red, green, blue.
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.geometry.Point;

import java.util.Arrays;

/**
 * The composite curve is applied first, then each channel's own curve. A null knot array leaves
 * that curve straight.
 */
public class ToneCurveSubFilter extends PixelSubFilter {

    private final int[] redLut = new int[256];
    private final int[] greenLut = new int[256];
    private final int[] blueLut = new int[256];

    public ToneCurveSubFilter(Point[] rgbKnots, Point[] redKnots, Point[] greenKnots, Point[] blueKnots) {
        int[] rgb = curve(rgbKnots);
        int[] red = curve(redKnots);
        int[] green = curve(greenKnots);
        int[] blue = curve(blueKnots);
        for (int i = 0; i < 256; i++) {
            redLut[i] = red[rgb[i]];
            greenLut[i] = green[rgb[i]];
            blueLut[i] = blue[rgb[i]];
        }
    }

    @Override
    int filter(int red, int green, int blue, int x, int y, int width, int height) {
        return redLut[red] << 16 | greenLut[green] << 8 | blueLut[blue];
    }

    /**
     * Samples the natural cubic spline through the knots at 0..255; outside the first and last
     * knot the curve stays flat.
     */
    private static int[] curve(Point[] knots) {
        int[] lut = new int[256];
        if (knots == null || knots.length == 0) {
            for (int i = 0; i < 256; i++) {
                lut[i] = i;
            }
            return lut;
        }
        Point[] p = knots.clone();
        Arrays.sort(p, (a, b) -> Float.compare(a.x, b.x));
        int n = p.length;
        // second derivatives, zero at both ends, from the tridiagonal system (Thomas algorithm)
        double[] m = new double[n];
        double[] c = new double[n];
        double[] d = new double[n];
        for (int i = 1; i < n - 1; i++) {
            double h0 = p[i].x - p[i - 1].x;
            double h1 = p[i + 1].x - p[i].x;
            double r = 6 * ((p[i + 1].y - p[i].y) / h1 - (p[i].y - p[i - 1].y) / h0);
            double denominator = 2 * (h0 + h1) - h0 * c[i - 1];
            c[i] = h1 / denominator;
            d[i] = (r - h0 * d[i - 1]) / denominator;
        }
        for (int i = n - 2; i >= 1; i--) {
            m[i] = d[i] - c[i] * m[i + 1];
        }
        int k = 0;
        for (int i = 0; i < 256; i++) {
            double value;
            if (i <= p[0].x) {
                value = p[0].y;
            } else if (i >= p[n - 1].x) {
                value = p[n - 1].y;
            } else {
                while (i > p[k + 1].x) {
                    k++;
                }
                double h = p[k + 1].x - p[k].x;
                double a = p[k + 1].x - i;
                double b = i - p[k].x;
                value = (m[k] * a * a * a + m[k + 1] * b * b * b) / (6 * h)
                        + (p[k].y / h - m[k] * h / 6) * a + (p[k + 1].y / h - m[k + 1] * h / 6) * b;
            }
            lut[i] = clamp(value);
        }
        return lut;
    }
}
