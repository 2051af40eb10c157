// Stand-in for com.google.firebase.iid.InstanceIdResult (Firebase instance ID, not served in this version).
package com.google.firebase.iid;

/**
 * Only getToken here; Firebase's InstanceIdResult also has getId.
 */
public interface InstanceIdResult {

    String getToken();
}
