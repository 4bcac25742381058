package com.zenretia.controller.dropbox;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.v2.DbxClientV2;

/**
 * Helper class for creating a Dropbox client.
 */

public class DropboxClient {

    /**
     * Each call builds a new client with the token passed as given.
     */
    public static DbxClientV2 getClient(String ACCESS_TOKEN) {

        // Create Dropbox client
        DbxRequestConfig config = new DbxRequestConfig("dropbox/sample-app", "en_US");
        DbxClientV2 client = new DbxClientV2(config, ACCESS_TOKEN);

        return client;
    }

}
