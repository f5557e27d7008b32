/*
 * Event kinds, each with a fixed numeric code from 1 to 5 that does not depend on declaration
 * order.
 */
package com.pelmelix.m2appinsight.sdk.vo;

public enum ApplicationEventType {
    INSTALL(1),
    UPDATE(2),
    UNINSTALL(3),
    APP_RUNNING(4),
    FOREGROUND(5);

    private int code;

    ApplicationEventType(int val) {
        this.code = val;
    }

    public int getCode() {
        return code;
    }

}
