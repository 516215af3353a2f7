/*
 * Contract for storing a login session: its active flag, username and password, and clearing them.
 */
package com.fenlelio.sswc.utils;

public interface SessionStore {
    boolean isActive();
    void saveCredentials(String username, String password);
    String getUsername();
    void clear();
    String getPassword();
}
