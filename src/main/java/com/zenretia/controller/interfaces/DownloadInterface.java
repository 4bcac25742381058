package com.zenretia.controller.interfaces;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Retrofit service of the sticker and frame download services.
 */
public interface DownloadInterface {

    /**
     * @param fileUrl file URL, absolute or relative to the Retrofit base URL
     */
    @Streaming
    @GET
    Call<ResponseBody> downloadFiles(@Url String fileUrl);
}
