/*
 * Stand-in for OneSignal's OSNotificationReceivedResult (the served OneSignal 3 is built on the
 * pre-androidx support library): the title and body of a received push.
 */
package com.onesignal;

public class OSNotificationReceivedResult {
    /**
     * OneSignal's class keeps title and body inside its payload instead.
     */
    public final String title;
    public final String body;

    public OSNotificationReceivedResult(String title, String body) {
        this.title = title;
        this.body = body;
    }
}
