package com.zenretia.controller.model;

/**
 * Body of the forgotten-password request.
 */
public class ForgetPasswordRequest extends MasterRequest {
}
