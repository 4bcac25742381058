package com.zenretia.Model.ar;

import com.zenretia.Model.UploadTargetImageMasterResponse;

/**
 * Reply of the AR cloud modify-target request; only statusCode is read.
 */
public class ModifyTargetImageResponse extends UploadTargetImageMasterResponse {
}
