/*
 * Holds ready-made query-string fragments that buildUrl joins; each setter stores a whole
 * "key=value" piece, and buildUrl leaves out fields that are still empty.
 */
package com.pelmelix.apprecslibrary.manager;

public class QueryParams {
    private String extraFilter = "";
    private String country = "";
    private String category = "";
    private String packageName = "";

    public QueryParams() {}

    public String getExtraFilter(){
        return extraFilter;
    }

    /**
     * String concatenation turns a null name into "package=null".
     */
    public void setPackageName(String name) {
        packageName = "package=" + name;
    }

    /**
     * Joins the IDs with commas after one "category=" prefix, e.g. ("3", "7") gives
     * "category=3,7"; with no arguments the fragment is just "category=". Values are not encoded.
     */
    public void setCategories(String... categoryIds) {
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append("category=");
        boolean first = true;
        for (String s : categoryIds) {
            if (!first){ strBuilder.append(","); }
            strBuilder.append(s);
            first = false;
        }
        category = strBuilder.toString();
    }

    public String getCountry() {
        return country;
    }

    /**
     * Same joining as setCategories, e.g. ("Germany", "UK") gives "country=Germany,UK".
     */
    public void setCountries(String... countries) {
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append("country=");
        boolean first = true;
        for (String s : countries) {
            if (!first){ strBuilder.append(","); }
            strBuilder.append(s);
            first = false;
        }
        country = strBuilder.toString();
    }

    public String getCategory() {
        return category;
    }

    public String getPackageName() {
        return packageName;
    }

}
