/*
 * Passes each status and AccountChangeEventsResponse it receives, with the TaskCompletionSource
 * given at construction, to the static zzab.zza.
 */
package com.google.android.gms.internal.auth;

import com.google.android.gms.auth.AccountChangeEventsResponse;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;

final class zzz extends zzl {
    /**
     * Set once in the constructor and handed on with every zzb call.
     */
    final TaskCompletionSource<AccountChangeEventsResponse> zza;

    zzz(zzab zzab, TaskCompletionSource<AccountChangeEventsResponse> taskCompletionSource) {
        this.zza = taskCompletionSource;
    }

    @Override
    public final void zzb(Status status, AccountChangeEventsResponse accountChangeEventsResponse) {
        zzab.zza(status, accountChangeEventsResponse, this.zza);
    }
}
