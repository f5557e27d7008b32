// Stand-in for the hosted backend's installation record (Parse): one per app, kept in memory.
package com.parse;

public class ParseInstallation extends ParseObject {
    private static ParseInstallation currentInstallation;

    private ParseInstallation() {
        super("_Installation");
    }

    public static ParseInstallation getCurrentInstallation() {
        if (currentInstallation == null) currentInstallation = new ParseInstallation();
        return currentInstallation;
    }
}
