// Stand-in for the Dropbox v1 Android SDK: only the Entry type, which the code names as a list element.
package com.dropbox.client2;

public class DropboxAPI {

    /** A file or folder entry (no members are used). */
    public static class Entry {
    }
}
