package com.zenretia.bluetooth.Utils;

/**
 * A version number compared part by part as numbers, so "1.2.10" is newer than "1.2.9". The
 * firmware screens also compare the dot-less forms ("123" against "118"), which then compare as
 * whole numbers. Characters other than digits are ignored, missing parts count as 0, and a null
 * or empty version is 0.
 */
public class VersionUtils implements Comparable<VersionUtils> {

    private final int[] parts;

    public VersionUtils(String version) {
        String[] texts = version == null || version.trim().isEmpty() ? new String[0] : version.trim().split("\\.");
        parts = new int[texts.length];
        for (int i = 0; i < texts.length; i++) {
            String digits = texts[i].replaceAll("\\D", "");
            parts[i] = digits.isEmpty() ? 0 : Integer.parseInt(digits);
        }
    }

    /**
     * Returns 1 when this version is newer than the other, -1 when older and 0 when equal.
     */
    @Override
    public int compareTo(VersionUtils other) {
        for (int i = 0; i < Math.max(parts.length, other.parts.length); i++) {
            int mine = i < parts.length ? parts[i] : 0;
            int theirs = i < other.parts.length ? other.parts[i] : 0;
            if (mine != theirs) {
                return mine > theirs ? 1 : -1;
            }
        }
        return 0;
    }
}
