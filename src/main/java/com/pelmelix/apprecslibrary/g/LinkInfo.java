/*
 * Four string fields for one entry of AppRecord.links, each starting empty.
 */
package com.pelmelix.apprecslibrary.g;

public class LinkInfo {
  public String label = "";
  public String url = "";
  public String description = "";
  public String thumbnail = "";
}
