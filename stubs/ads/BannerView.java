// Stand-in for the ads SDK's base banner view: a plain FrameLayout.
package ads;

import android.content.Context;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {
    public BannerView(Context context) {
        super(context);
    }
}
