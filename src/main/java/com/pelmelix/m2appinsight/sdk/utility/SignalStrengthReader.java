/*
 * Copies LTE, CDMA, EVDO, GSM and TD-SCDMA signal readings from a signal-strength object into a
 * MobileNetworkInfo by reflection, so it works with whatever getters the given class exposes at
 * runtime. readSignalStrength scans the class's public methods, matches known getter names and
 * passes each match to invokeIntGetter. invokeIntGetter turns the call's result into an int, or -1
 * when it cannot.
 */
package com.pelmelix.m2appinsight.sdk.utility;

import com.pelmelix.m2appinsight.sdk.vo.MobileNetworkInfo;
import java.lang.reflect.Method;

public class SignalStrengthReader
{

  /**
   * Returns -1 when the return type is not primitive int, when invocation throws, or when the
   * result is null. A method returning Integer is skipped because its return type prints as a
   * class name rather than "int".
   */
  public static int invokeIntGetter(Method method, Object signalObject) {
    int value = -1;
    try {
      if (method.getReturnType().toString().equals("int")){
        Object resultObj = method.invoke(signalObject);
        if(resultObj!=null){
          String resultStr = resultObj.toString();
          // The boxed result is converted through its string form, so an Integer -98 becomes "-98"
          // and then -98.
          value = Integer.parseInt(resultStr);
        }
      }
    } catch (Exception e) {
    }
    return value;
  }

  /**
   * Returns null without touching mobileNetworkInfo if either the class or the object is null.
   * Otherwise it fills the matched fields in place and returns the same instance.
   */
  public static MobileNetworkInfo readSignalStrength(Class<?> signalStrenghClass, Object signalObject, MobileNetworkInfo mobileNetworkInfo){
    if(signalStrenghClass == null || signalObject == null)
      return null;
    // getMethods lists public methods, inherited ones included. Names are compared ignoring case,
    // and a field whose getter is absent keeps its previous value.
    Method[] listOfMethods = signalStrenghClass.getMethods();
    for(Method method : listOfMethods){
      method.setAccessible(true);
      method.getReturnType();
      method.getName();
      if (method.getName().equalsIgnoreCase("getLteRsrp")) {
        mobileNetworkInfo.lteRsrp = invokeIntGetter(method, signalObject);
      }else if (method.getName().equalsIgnoreCase("getLteRsrq")) {
        mobileNetworkInfo.lteRsrq = invokeIntGetter(method, signalObject);
      }else if (method.getName().equalsIgnoreCase("getLteDbm")){
        mobileNetworkInfo.lteDbm = invokeIntGetter(method, signalObject);
      }else if (method.getName().equalsIgnoreCase("getLteAsuLevel")){
        mobileNetworkInfo.lteAsuLevel = invokeIntGetter(method, signalObject);
      }else if (method.getName().equalsIgnoreCase("getCdmaDbm")){
        mobileNetworkInfo.cdmaDbm = invokeIntGetter(method, signalObject);
      }else if (method.getName().equalsIgnoreCase("getCdmaAsuLevel")){
        mobileNetworkInfo.cdmaAsuLevel = invokeIntGetter(method, signalObject);
      }else if (method.getName().equalsIgnoreCase("getCdmaEcio")){
        mobileNetworkInfo.cdmaEcio = invokeIntGetter(method, signalObject);
      }else if (method.getName().equalsIgnoreCase("getEvdoDbm")){
        mobileNetworkInfo.evdoDbm = invokeIntGetter(method, signalObject);
      }else if (method.getName().equalsIgnoreCase("getEvdoAsuLevel")){
        mobileNetworkInfo.evdoAsuLevel = invokeIntGetter(method, signalObject);
      }else if (method.getName().equalsIgnoreCase("getEvdoEcio")){
        mobileNetworkInfo.evdoEcio = invokeIntGetter(method, signalObject);
      }else if (method.getName().equalsIgnoreCase("getGsmDbm")){
        mobileNetworkInfo.gsmDbm = invokeIntGetter(method, signalObject);
      }else if (method.getName().equalsIgnoreCase("getGsmAsuLevel")){
        mobileNetworkInfo.gsmAsuLevel = invokeIntGetter(method, signalObject);
      }else if (method.getName().equalsIgnoreCase("getTdScdmaDbm")){
        mobileNetworkInfo.tdScdmaDbm = invokeIntGetter(method, signalObject);
      }else if (method.getName().equalsIgnoreCase("getTdScdmaAsuLevel")){
        mobileNetworkInfo.tdScdmaAsuLevel = invokeIntGetter(method, signalObject);
      }
    }
    return mobileNetworkInfo;
  }
}
