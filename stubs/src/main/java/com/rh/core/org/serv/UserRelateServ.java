/*
 * Stand-in for the host platform's user-relation service base (relations between two users).
 */
package com.rh.core.org.serv;

import com.rh.core.serv.CommonServ;

public class UserRelateServ extends CommonServ {
}
