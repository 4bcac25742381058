package com.zenretia.start;

import com.sun.net.httpserver.HttpServer;
import com.zenretia.AppHost;
import com.zenretia.view.activity.SplashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's server is the one the setting zenretia.server.url names (AppUrl reads it as the app's classes load, so it
 * is set before the app starts; each test class runs in its own JVM).
 */
@RunWith(RobolectricTestRunner.class)
public class ServerSettingTest {

    private static final List<String> asked = new CopyOnWriteArrayList<>();

    /** Another server on this machine, under a path of its own, which only notes what it is asked. */
    @BeforeClass
    public static void pointTheSettingAtAnotherServer() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        System.setProperty("zenretia.server.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/other/");
    }

    @Test
    public void theLauncherAsksTheServerOfTheSetting() throws Exception {
        Robolectric.buildActivity(SplashActivity.class, AppHost.launcher()).setup();
        Steps.until(() -> asked.contains("/other/catalog/stickers"));
    }
}
