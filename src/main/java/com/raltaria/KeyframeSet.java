/*
 * Ordered list of keyframes for an animated value. The first and last entries and the last
 * keyframe's interpolator are cached at construction. ofInt spreads int values evenly over
 * fractions 0 to 1 and returns a FloatKeyframeSet, copy rebuilds a set from copies of each
 * keyframe, and toString lists the values.
 */
package com.raltaria;

import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.Arrays;

class KeyframeSet {
    int mNumKeyframes;
    Keyframe mFirstKeyframe;
    Keyframe mLastKeyframe;
    Interpolator mInterpolator;
    ArrayList<Keyframe> mKeyframes;

    public KeyframeSet(Keyframe... keyframes) {
        mNumKeyframes = keyframes.length;
        mKeyframes = new ArrayList<Keyframe>();
        mKeyframes.addAll(Arrays.asList(keyframes));
        // At least one keyframe is required; an empty argument list makes get(0) throw
        // IndexOutOfBoundsException.
        mFirstKeyframe = mKeyframes.get(0);
        mLastKeyframe = mKeyframes.get(mNumKeyframes - 1);
        mInterpolator = mLastKeyframe.getInterpolator();
    }

    public static KeyframeSet ofInt(int... values) {
        int numKeyframes = values.length;
        IntKeyframe keyframes[] = new IntKeyframe[Math.max(numKeyframes,2)];
        // A single value gets a leading keyframe at fraction 0 with no value, then the value at
        // fraction 1. Zero values take the else branch, where values[0] throws.
        if (numKeyframes == 1) {
            keyframes[0] = (IntKeyframe) Keyframe.ofInt(0);
            keyframes[1] = (IntKeyframe) Keyframe.ofInt(1.f, values[0]);
        } else {
            keyframes[0] = (IntKeyframe) Keyframe.ofInt(0, values[0]);
            for (int i = 1; i < numKeyframes; ++i) {
                // Fractions are i/(n-1), so values 10, 20 and 30 land at 0, 0.5 and 1.
                keyframes[i] = (IntKeyframe) Keyframe.ofInt((float) i / (numKeyframes - 1), values[i]);
            }
        }
        return new FloatKeyframeSet(keyframes);
    }

    public KeyframeSet copy() {
        ArrayList<Keyframe> keyframes = mKeyframes;
        int numKeyframes = mKeyframes.size();
        Keyframe[] newKeyframes = new Keyframe[numKeyframes];
        for (int i = 0; i < numKeyframes; ++i) {
            newKeyframes[i] = keyframes.get(i).copy();
        }
        KeyframeSet newSet = new KeyframeSet(newKeyframes);
        return newSet;
    }

    @Override
    public Object clone() {
        return this.copy();
    }


    @Override
    public String toString() {
        String returnVal = " ";
        for (int i = 0; i < mNumKeyframes; ++i) {
            // Values 10 and 20 give " 10  20  ".
            returnVal += mKeyframes.get(i).getValue() + "  ";
        }
        return returnVal;
    }

}
