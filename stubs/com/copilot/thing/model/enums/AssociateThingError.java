// Stand-in for the Copilot SDK (sign-in, things, analytics): error constants of a request.
package com.copilot.thing.model.enums;

public enum AssociateThingError {
    AlreadyAssociated, ConnectivityError, GeneralError, InvalidParameters, LocationNotChosen, RequiresRelogin, ServerError, ThingAlreadyAssociated, ThingNotAllowed, UserNotAssociated
}
