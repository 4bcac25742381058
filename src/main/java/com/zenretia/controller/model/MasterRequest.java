/*
 * Empty base type accepted by ParseManager.prepareJsonRequest for request objects.
 */
package com.zenretia.controller.model;

public class MasterRequest {
}
