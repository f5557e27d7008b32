// Stand-in for the hosted backend's relation (Parse): the objects added to one key of an object.
package com.parse;

import java.util.ArrayList;
import java.util.List;

public class ParseRelation<T extends ParseObject> {
    private final List<T> objects = new ArrayList<>();

    public void add(T object) {
        if (!objects.contains(object)) objects.add(object);
    }
}
