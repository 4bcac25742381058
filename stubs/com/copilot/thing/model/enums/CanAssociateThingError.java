// Stand-in for the Copilot SDK (sign-in, things, analytics): error constants of a request.
package com.copilot.thing.model.enums;

public enum CanAssociateThingError {
    ConnectivityError, GeneralError, InvalidParameters, LocationNotChosen, RequiresRelogin, ServerError
}
