// Stand-in for the Copilot SDK (sign-in, things, analytics): error constants of a request.
package com.copilot.user.model.enums;

public enum FetchMeError {
    ConnectivityError, GeneralError, InvalidParameters, RequiresRelogin
}
