// Stand-in for the hosted backend's sign-up callback (Parse): e is null on success.
package com.parse;

public interface SignUpCallback {
    void done(ParseException e);
}
