/* Stand-in for the vellalin platform SDK (sign-in and billing), not the real SDK: see README. */
package com.vellalin.mg;

import com.vellalin.appserver.MGBaseAbstract;

public class Vellalin extends MGBaseAbstract {
}
