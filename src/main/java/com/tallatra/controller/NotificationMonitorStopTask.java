package com.tallatra.controller;

class NotificationMonitorStopTask implements Runnable {
   final NotificationMonitorController controller;
   NotificationMonitorStopTask(NotificationMonitorController controller) {
      this.controller = controller;
   } 
   /**
    * Both stats objects are reset before enabled is set back to true.
    */
   public void run() {
      controller.statsRecorder.reset();
      controller.statsLogger.reset();
      controller.enabled = true;
   } }
