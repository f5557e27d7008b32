package com.pelmelix.apprecslibrary.e;

/**
 * Callback pair of the category picker: the category button asks to open it, and a choice reports
 * the change.
 */
public interface StatusListener {
  void onOpenCategories();

  void onCategoryChanged();
}
