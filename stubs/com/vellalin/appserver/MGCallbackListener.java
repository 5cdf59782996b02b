/* Stand-in for the vellalin platform SDK (sign-in and billing), not the real SDK: see README. */
package com.vellalin.appserver;

public interface MGCallbackListener {
    void callback(int code, String results);
}
