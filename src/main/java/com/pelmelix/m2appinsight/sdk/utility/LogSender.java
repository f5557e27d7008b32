/*
 * Submits one error report with the controller's context on whatever thread runs it. AppLogger
 * runs it on a new thread.
 */
package com.pelmelix.m2appinsight.sdk.utility;

import com.pelmelix.m2appinsight.sdk.controller.M2AppMonitorController;
import com.pelmelix.m2appinsight.sdk.service.datatransmit.ErrorReportSubmitter;

final class LogSender implements Runnable {

    final String message;

    LogSender(String msg) {
        this.message = msg;
    }

    @Override
    public void run() {
        new ErrorReportSubmitter().submitErrorReport(M2AppMonitorController.getContext(), message);
    }
}
