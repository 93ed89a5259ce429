package app.base.core.util.config;

import com.valvavel.forum.MyApplication;
import com.valvavel.forum.R;

/** The forum's gold-coin settings. */
public final class CoinUtil {

    private static CoinUtil instance;

    public static synchronized CoinUtil getInstance() {
        if (instance == null) {
            instance = new CoinUtil();
        }
        return instance;
    }

    /** The name of the gold-coin unit, set by R.string.coin_unit. */
    public String getUnit() {
        return MyApplication.mContext.getString(R.string.coin_unit);
    }
}
