package com.pelmelix.devicemonitorlibrary.data;

/**
 * One row of the apps-turned-back-on list. A selected row shows its settings and uninstall
 * buttons.
 */
public class AppItem {
	public int id;
	public String appName;
	public String packageName;
	public boolean selected;

	public AppItem(int id, String appName, String packageName, boolean selected) {
		this.id = id;
		this.appName = appName;
		this.packageName = packageName;
		this.selected = selected;
	}
}
