package com.parse;

/**
 * Stand-in for com.parse.ParseException (Parse Android SDK), which is not served here. The
 * stand-ins never fail, so nothing throws it.
 */
public class ParseException extends Exception {
}
