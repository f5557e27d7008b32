/*
 * Holds a named property and the keyframe set that animates it. ofInt passes construction to
 * IntPropertyValuesHolder. setIntValues records int as the value type and builds keyframes through
 * KeyframeSet.ofInt. copy and clone return a field-by-field clone that has its own copy of the
 * keyframe set, and toString prints the property name followed by the keyframe values.
 */
package com.raltaria;

import com.anim.property.Property;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class PropertyValuesHolder implements Cloneable {

    private static final TypeEvaluator sIntEvaluator = new IntEvaluator();

    private static final TypeEvaluator sFloatEvaluator = new FloatEvaluator();

    private static Class[] sFloatTypes = new Class[]{Float.TYPE, Float.class, Double.TYPE, Integer.TYPE,
            Double.class, Integer.class};

    private static Class[] sIntTypes = new Class[]{Integer.TYPE, Integer.class, Float.TYPE, Double.TYPE,
            Float.class, Double.class};

    private static Class[] sDoubleTypes = new Class[]{Double.TYPE, Double.class, Float.TYPE, Integer.TYPE,
            Float.class, Integer.class};
    private static final HashMap<Class, HashMap<String, Method>> sSetterPropertyMap =
            new HashMap<Class, HashMap<String, Method>>();
    private static final HashMap<Class, HashMap<String, Method>> sGetterPropertyMap =
            new HashMap<Class, HashMap<String, Method>>();
    protected Property mProperty;
    String mPropertyName;
    Class mValueType;
    Method mSetter = null;
    private Method mGetter = null;
    KeyframeSet mKeyframeSet = null;
    private TypeEvaluator mEvaluator;
    private Object mAnimatedValue;
    final ReentrantReadWriteLock mPropertyMapLock = new ReentrantReadWriteLock();
    final Object[] mTmpValueArray = new Object[1];
    PropertyValuesHolder(String propertyName) {
        mPropertyName = propertyName;
    }

    public static PropertyValuesHolder ofInt(String propertyName, int... values) {
        return new IntPropertyValuesHolder(propertyName, values);
    }

    public PropertyValuesHolder copy() {
        try {
            // Object.clone copies every field by reference; the class implements Cloneable, so
            // this call succeeds.
            PropertyValuesHolder newPVH = (PropertyValuesHolder) super.clone();
            newPVH.mPropertyName = mPropertyName;
            newPVH.mProperty = mProperty;
            // Only the keyframe set is deep-copied, so edits to the copy's keyframes leave this
            // holder's keyframes unchanged, while the property and evaluator stay shared. A holder
            // whose keyframe set was never assigned throws NullPointerException here.
            newPVH.mKeyframeSet = mKeyframeSet.copy();
            newPVH.mEvaluator = mEvaluator;
            return newPVH;
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    public void setIntValues(int... values) {
        // A single value yields two keyframes, with the value landing at fraction 1.
        mValueType = int.class;
        mKeyframeSet = KeyframeSet.ofInt(values);
    }

    public String getPropertyName() {
        return mPropertyName;
    }

    Object getAnimatedValue() {
        return mAnimatedValue;
    }

    @Override
    public Object clone() {
        return this.copy();
    }

    @Override
    public String toString() {
        // Name "x" with values 10 and 20 prints "x:  10  20  "; the keyframe set must already be
        // assigned.
        return mPropertyName + ": " + mKeyframeSet.toString();
    }

}
