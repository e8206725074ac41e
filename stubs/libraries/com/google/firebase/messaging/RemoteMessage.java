// Stand-in for Firebase Cloud Messaging (not served here): a push message.
package com.google.firebase.messaging;

public class RemoteMessage {
}
