// Stand-in for the hosted backend's login callback (Parse): the user, or null with the error (or with none when cancelled).
package com.parse;

public interface LogInCallback {
    void done(ParseUser user, ParseException e);
}
