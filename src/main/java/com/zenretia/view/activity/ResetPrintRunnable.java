/*
 * Clears the ConstraintActivity's isTobePrint flag for a print task, so it can be posted as a
 * Runnable.
 */
package com.zenretia.view.activity;

class ResetPrintRunnable implements Runnable {
    final ConstraintActivity.PrintImageAsyncTask outer;

    ResetPrintRunnable(final ConstraintActivity.PrintImageAsyncTask task) {
        super();
        outer = task;
    }

    @Override
    public void run() {
        this.outer.constraintActivity.isTobePrint = false;
    }
}
