package com.tallatra.controller;

import android.content.BroadcastReceiver;
import android.content.Intent;

import com.tallatra.app.TallaTraApplication;

/**
 * Hands an alarm receiver's intent back to it on whichever thread runs this task (the alarm
 * controller and the survey alarm controller post it to their handlers).
 */
public class AlarmIntentRunnable implements Runnable { 
   final BroadcastReceiver alarmController;
   final Intent intent;
   public AlarmIntentRunnable(BroadcastReceiver alarmController, Intent intent) {
      this.alarmController = alarmController;
      this.intent = intent;
   } 
   /**
    * On the main thread the receiver handles the intent at once.
    */
   public void run() {
      alarmController.onReceive(TallaTraApplication.instance, intent);
   } }
