package g.g0.a.i;

import android.view.View;
import android.view.ViewGroup;

/** What the third-party (GDT) ad tells the module that asked for it. */
public interface GdtAdCallback {

    void onAdClick();

    void onAdLoaded(ViewGroup viewGroup);

    void onError(Error error);

    void onRenderSuccess(View view);

    void onClose();
}
