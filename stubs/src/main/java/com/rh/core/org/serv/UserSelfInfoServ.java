/*
 * Stand-in for the host platform's personal-info service base: a user's own card, kept like any
 * user (password DES-encrypted).
 */
package com.rh.core.org.serv;

public class UserSelfInfoServ extends UserServ {
}
