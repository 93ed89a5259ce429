package shared.base.app;

import android.content.Context;

import com.valvavel.forum.R;

public final class ShareChannels {

    private ShareChannels() {
    }

    /** The share channels the app offers, by their labels (R.array.share_channels). */
    public static String[] getChannels(Context context) {
        return context.getResources().getStringArray(R.array.share_channels);
    }
}
