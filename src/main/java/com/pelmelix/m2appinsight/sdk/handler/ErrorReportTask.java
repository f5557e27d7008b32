/*
 * Runnable that, when run, submits its stored stack trace string as an error report using the
 * context returned by M2AppMonitorController.
 */
package com.pelmelix.m2appinsight.sdk.handler;

import com.pelmelix.m2appinsight.sdk.controller.M2AppMonitorController;
import com.pelmelix.m2appinsight.sdk.service.datatransmit.ErrorReportSubmitter;

class ErrorReportTask implements Runnable {
    final String msg;

    ErrorReportTask(String msg) {
        this.msg = msg;
    }

    @Override
    public void run() {
        new ErrorReportSubmitter().submitErrorReport(M2AppMonitorController.getContext(), msg);
    }
}
