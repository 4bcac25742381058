package com.obrara.socialmedia.googlephotopicker.model;

/**
 * One Google album: the sign-in screens keep one, and GoogleUserFeed names a list of them.
 */
public class GoogleAlbumEntry {
}
