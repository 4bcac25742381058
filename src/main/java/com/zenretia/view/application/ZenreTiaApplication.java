/*
 * Prepares app-wide services when the process starts. attachBaseContext runs
 * ApplicationManager.prepareApplication before onCreate. onCreate then stores this instance and
 * the application context in statics, opens the database, initializes Fresco and Stetho, and sets
 * up Copilot with a Firebase analytics event provider and in-app messages. The static getters
 * return null until onCreate has run.
 */
package com.zenretia.view.application;

import android.app.Application;
import android.content.Context;

import com.copilot.analytics.EventLogProvider;
import com.copilot.core.Copilot;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.stetho.Stetho;
import com.zenretia.controller.customevents.FirebaseAnalyticsEventLogProvider;
import com.zenretia.controller.database.Database;
import com.zenretia.controller.manager.ApplicationManager;

import java.util.ArrayList;
import java.util.List;

public class ZenreTiaApplication extends Application {

	private static ZenreTiaApplication mInstance;
	/**
	 * Volatile so that a thread reading it without a lock sees the value written in onCreate.
	 */
	public static volatile Context applicationContext;

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;

		Database.initializeInstance(this);

		applicationContext = getApplicationContext();

		Fresco.initialize(this);
		Stetho.initializeWithDefaults(this);

		integrateAppsee();
		List<EventLogProvider> providers = new ArrayList<>();
		providers.add(new FirebaseAnalyticsEventLogProvider(this));

		Copilot.setup(this, providers);
		Copilot.getInstance().InAppMessages.enable();

	}

	private void integrateAppsee() {
	}

	public static synchronized ZenreTiaApplication getInstance() {
		return mInstance;
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		ApplicationManager.prepareApplication(this);
	}

	public static Context getAppContext() {
		return ZenreTiaApplication.applicationContext;
	}
}
