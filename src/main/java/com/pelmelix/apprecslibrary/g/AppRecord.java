/*
 * A mutable data holder whose public fields are read and written directly, with no accessors or
 * checks. Every number starts at zero, the flag at false and every string as an empty string. Both
 * lists start empty rather than null, so readers can iterate them without a null check. Instances
 * are what AppSelectionListener callbacks report.
 */
package com.pelmelix.apprecslibrary.g;

import java.util.ArrayList;

public class AppRecord {
  public int count = 0;
  public String packageName = "";
  public double rating = 0.0;
  public double ratingWeight = 0.0;
  public double minScore = 0.0;
  public double maxScore = 0.0;
  public double averageScore = 0.0;
  public double priority = 0.0;
  public double confidence = 0.0;
  public double density = 0.0;
  public double startValue = 0.0;
  public double endValue = 0.0;
  public int installCount = 0;
  public int reviewCount = 0;
  public int versionCode = 0;
  public int uptimeDays = 0;
  public String label = "";
  public String category = "";
  public String developer = "";
  public String iconUrl = "";
  public int sessionCount = 0;
  public int launchCount = 0;
  public int foregroundSeconds = 0;
  public int position = 0;
  public String sourceName = "";
  public String sourceUrl = "";
  public String sourceId = "";
  public int rank = 0;
  public double share = 0.0;
  public int hitCount = 0;
  public ArrayList<String> keywords = new ArrayList<>();
  public ArrayList<LinkInfo> links = new ArrayList<>();
  public int pageIndex = 0;
  public int pageSize = 0;
  public int cursor = 0;
  public int retries = 0;
  public int offset = 0;
  public boolean detailsLoaded = false;
}
