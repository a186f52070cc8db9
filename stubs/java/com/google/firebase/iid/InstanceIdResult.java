// Stand-in for Firebase Instance ID's InstanceIdResult (com.google.firebase:firebase-iid, not
// served here): the push token of this app instance.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
