package com.fenlelio.sswc.utils;

public interface SessionStore {
    boolean isActive();
    void saveCredentials(String email, String password);
    String getUsername();
    void clear();
    String getPassword();
}
