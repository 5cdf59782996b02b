/* Stand-in for the vellalin platform SDK (sign-in and billing), not the real SDK: see README. */
package com.vellalin.error;

public class VellalinError extends Throwable {
    public VellalinError(String message) {
        super(message);
    }
}
