// Stand-in for Firebase Instance ID (not served here): the push token of this install.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
