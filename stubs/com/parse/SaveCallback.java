// Stand-in for the hosted backend's save callback (Parse): e is null on success.
package com.parse;

public interface SaveCallback {
    void done(ParseException e);
}
