package com.tallatra.controller;

import android.content.Intent;

class AlarmIntentRunnable implements Runnable { 
   final TallaTraAlarmController alarmController;
   final Intent intent;
   AlarmIntentRunnable(TallaTraAlarmController alarmController, Intent intent) {
      this.alarmController = alarmController;
      this.intent = intent;
   } 
   /**
    * Defers handleIntent with the captured intent to whichever thread runs this task.
    */
   public void run() {
      alarmController.handleIntent(intent);
   } }
