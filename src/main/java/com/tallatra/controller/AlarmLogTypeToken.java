/*
 * Gson type token that captures List<AlarmItem>, so Gson can deserialize the list with its generic
 * element type.
 */
package com.tallatra.controller;

import com.google.gson.reflect.TypeToken;
import com.tallatra.model.AlarmItem;

import java.util.List;

class AlarmLogTypeToken extends TypeToken<List<AlarmItem>> {
   final TallaTraAlarmController controller;
   AlarmLogTypeToken(TallaTraAlarmController controller) {
      this.controller = controller;
   } }
