// Stand-in for the hosted backend's error (Parse): carries the message shown to the user.
package com.parse;

public class ParseException extends Exception {
    public ParseException(String message) {
        super(message);
    }
}
