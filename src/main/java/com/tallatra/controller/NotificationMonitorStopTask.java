package com.tallatra.controller;

class NotificationMonitorStopTask implements Runnable {
   final NotificationMonitorController controller;
   NotificationMonitorStopTask(NotificationMonitorController controller) {
      this.controller = controller;
   } 
   /**
    * Same as onReceive on the main thread: a storage rescan and a data update are requested
    * before enabled is set back to true.
    */
   public void run() {
      controller.statsRecorder.requestRefresh();
      controller.statsLogger.scheduleUpdate();
      controller.enabled = true;
   } }
