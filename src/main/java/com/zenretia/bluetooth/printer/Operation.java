/*
 * Mutable holder for one operation: an id, a code, a status and a string parameter. The
 * constructor sets each field, and each has a getter and a setter. No validation or derived state
 * exists, so any int or null parameter is stored exactly as given.
 */
package com.zenretia.bluetooth.printer;

public class Operation {
    private int OperationId;
    private int OperationCode;
    private int OperationStatus;
    private String OperationParameter;

    /**
     * The first argument, named refOperationId, becomes the value returned by getOperationId.
     */
    public Operation(int refOperationId, int operationCode, int operationStatus, String operationParameter) {
        OperationId = refOperationId;
        OperationCode = operationCode;
        OperationStatus = operationStatus;
        OperationParameter = operationParameter;
    }

    public int getOperationCode() {
        return OperationCode;
    }

    public void setOperationCode(int operationCode) {
        OperationCode = operationCode;
    }

    public int getOperationStatus() {
        return OperationStatus;
    }

    public void setOperationStatus(int operationStatus) {
        OperationStatus = operationStatus;
    }

    public String getOperationParameter() {
        return OperationParameter;
    }

    public void setOperationParameter(String operationParameter) {
        OperationParameter = operationParameter;
    }

    public int getOperationId() {
        return OperationId;
    }

    public void setOperationId(int operationId) {
        OperationId = operationId;
    }
}
