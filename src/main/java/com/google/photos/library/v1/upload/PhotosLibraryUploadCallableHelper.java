/*
 * Declares an empty public helper class with no fields or methods.
 */
package com.google.photos.library.v1.upload;

public class PhotosLibraryUploadCallableHelper {

}
