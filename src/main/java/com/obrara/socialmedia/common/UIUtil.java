package com.obrara.socialmedia.common;

import com.zenretia.controller.util.UIUtilHelper;

/**
 * Name under which the photo pickers use the app's loader helpers: showProgressDialog(Context)
 * and dismissDialog(Dialog) come from UIUtilHelper.
 */
public class UIUtil extends UIUtilHelper {
}
