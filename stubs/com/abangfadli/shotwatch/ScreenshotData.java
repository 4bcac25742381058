// Stand-in for the ShotWatch library: the screenshot reported to the listener (the app reads none of its details).
package com.abangfadli.shotwatch;

public class ScreenshotData {
}
