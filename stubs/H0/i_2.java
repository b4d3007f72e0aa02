// Stand-in for the ads SDK's base ad view (renamed H0.i_2): keeps unit id, size and listener, and "loads" by reporting onLoaded.
package H0;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ads.AdCallback;
import ads.BannerView;

public abstract class i_2 extends BannerView {
    public String adUnitId;
    public f_2 adSize;
    public AdCallback adListener;

    public i_2(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdCallback adListener) {
        this.adListener = adListener;
    }

    public void setAdSize(f_2 adSize) {
        this.adSize = adSize;
    }

    public void b(e request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.onLoaded();
            }
        });
    }
}
