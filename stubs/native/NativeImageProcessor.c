/* Stand-in for the zomato photofilters native library: empty, so System.loadLibrary("NativeImageProcessor") succeeds; the filters run in Java. */
