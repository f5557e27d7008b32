package com.pelmelix.callbacks;

/**
 * Implemented by the activity hosting a summary screen; each card of the summary opens its screen
 * through one of these.
 */
public interface SummaryNavigator {
    public void openCleaner();
    public void openBoost();
    public void openAppRecommendations();
    public void openSurvey();
    public void openWatchingApps();
    public void openAutoClean();
    public void openAutoBoost();
}
