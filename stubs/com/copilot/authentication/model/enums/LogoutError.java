// Stand-in for the Copilot SDK (sign-in, things, analytics): error constants of a request.
package com.copilot.authentication.model.enums;

public enum LogoutError {
}
