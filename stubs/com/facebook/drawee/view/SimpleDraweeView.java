// Stand-in for Fresco's SimpleDraweeView: a plain ImageView that fetches nothing from the addresses
// it is given (no image service is reachable here), so it keeps showing its placeholder.
package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;

public class SimpleDraweeView extends ImageView {
    private final GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchy(this);

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageURI(Uri uri) {
    }

    public GenericDraweeHierarchy getHierarchy() {
        return hierarchy;
    }
}
