/*
 * Holds the three registration form entries as plain mutable fields with getters and setters; each
 * starts null until set, and nothing here checks them or compares the two passwords.
 */
package com.fenlelio.sswc.models;

/**
 * The registration form's entries: username, password and the password confirmation.
 */
public class RegisterData {

    private String username;
    private String password;
    private String confirmPassword;

    public String getUsername() { return this.username; }
    public String getPassword() { return this.password; }
    public String getConfirmPassword() { return this.confirmPassword; }

    public void setUsername(String username) { this.username = username; }
    public void setPassword(String password) { this.password = password; }
    public void setConfirmPassword(String confirmPassword) { this.confirmPassword = confirmPassword; }
}
