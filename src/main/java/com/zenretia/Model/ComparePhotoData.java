package com.zenretia.Model;

import java.io.Serializable;

/**
 * meta_data of ComparePhoto. No field of it is read; Serializable because ComparePhoto is.
 */
public class ComparePhotoData implements Serializable {
}
