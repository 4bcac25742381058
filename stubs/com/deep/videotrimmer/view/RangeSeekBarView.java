// Stand-in for the DeepVideoTrimmer library: the range bar view of the trimmer layout (plain view here).
package com.deep.videotrimmer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class RangeSeekBarView extends View {

    public RangeSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
