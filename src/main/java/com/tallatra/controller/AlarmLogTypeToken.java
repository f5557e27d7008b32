package com.tallatra.controller;

import com.tallatra.model.AlarmItem;

import java.util.List;

/**
 * Subclassing keeps List<AlarmItem> as the superclass type argument, readable at runtime.
 */
class AlarmLogTypeToken extends com.google.a.c.a_2<List<AlarmItem>> {
   final TallaTraAlarmController controller;
   AlarmLogTypeToken(TallaTraAlarmController controller) {
      this.controller = controller;
   } }
