/*
 * Keyframe set whose copies keep IntKeyframe entries. copy and clone both go through copyOfFloats,
 * which copies each keyframe and builds a new set through the KeyframeSet constructor.
 */
package com.raltaria;

import java.util.ArrayList;

class FloatKeyframeSet extends KeyframeSet {
    private boolean mHasDefault = true;

    public FloatKeyframeSet(IntKeyframe... keyframes) {
        super(keyframes);
    }

    public FloatKeyframeSet copyOfFloats() {
        ArrayList<Keyframe> keyframes = this.mKeyframes;
        int numKeyframes = this.mKeyframes.size();
        IntKeyframe[] newKeyframes = new IntKeyframe[numKeyframes];
        for (int i = 0; i < numKeyframes; ++i) {
            // Each copied keyframe must be an IntKeyframe, or this cast throws ClassCastException.
            newKeyframes[i] = (IntKeyframe)keyframes.get(i).copy();
        }
        FloatKeyframeSet newSet = new FloatKeyframeSet(newKeyframes);
        return newSet;
    }

    @Override
    public KeyframeSet copy() {
        return copyOfFloats();
    }

    @Override
    public Object clone() {
        return copyOfFloats();
    }
}
