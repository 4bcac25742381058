/*
 * Creates a new ItemDataSource for the paging library each time create is called, all with the
 * same application and access token.
 */
package com.obrara.socialmedia.googlephotopicker.DataSources;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;

import com.obrara.socialmedia.common.Photo;

public class ItemDataSourceFactory extends DataSource.Factory {
    private MutableLiveData<ItemDataSource> itemLiveDataSource = new MutableLiveData<>();
    private Application mApplication;
    private String mAccessToken;

    public ItemDataSourceFactory(Application Application, String mAccessToken) {
        this.mApplication = Application;
        this.mAccessToken = mAccessToken;
    }

    @NonNull
    @Override
    public DataSource<Integer, Photo> create() {
        ItemDataSource itemDataSource = new ItemDataSource(mApplication, mAccessToken);
        // Publishes each new source so an observer can reach the current one. postValue delivers
        // later on the main thread, possibly after create has returned.
        itemLiveDataSource.postValue(itemDataSource);
        return itemDataSource;
    }

    public MutableLiveData<ItemDataSource> getItemLiveDataSource() {
        return itemLiveDataSource;
    }
}
