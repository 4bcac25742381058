package com.zenretia.controller.helper.lutimagefilter.filter;

/**
 * The LUT filter type that NewEditController keeps in a field.
 */
public class Filter {
}
