// Stand-in for android-gif-drawable (pl.droidsonroids.gif): the library decodes GIFs in a native library built for
// Android devices only. This view shows its android:src GIF as a GifDrawable (first frame).
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int src = attrs == null ? 0 : attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0);
        if (src != 0) {
            setImageResource(src);
        }
    }

    @Override
    public void setImageResource(int resId) {
        setImageDrawable(new GifDrawable(getResources(), resId));
    }
}
