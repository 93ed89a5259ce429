/*
 * Maps Retrofit's two callback paths onto four abstract hooks that each subclass must fill in. An
 * error status or empty body and a transport failure both reach onFail; onFail gets the HTTP
 * status, or -1 when no response arrived.
 */
package app.base.core.callback;

import com.cyrofen.base.entity.BaseEntity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Sorts an API answer into success (ret 0), another ret, or a failure; onAfter runs last. */
public abstract class ApiCallback<T> implements Callback<T> {

    @Override
    public final void onResponse(Call<T> call, Response<T> response) {
        T body = response.body();
        if (!response.isSuccessful() || body == null) {
            onFail(call, new Exception("HTTP " + response.code()), response.code());
        } else {
            // T must be a BaseEntity type, since the body is cast to read ret before choosing
            // onSuc or onOtherRet.
            int ret = ((BaseEntity<?>) body).getRet();
            if (ret == 0) {
                onSuc(body);
            } else {
                onOtherRet(body, ret);
            }
        }
        onAfter();
    }

    @Override
    public final void onFailure(Call<T> call, Throwable t) {
        onFail(call, t, -1);
        onAfter();
    }

    public abstract void onSuc(T body);

    public abstract void onFail(Call<T> call, Throwable t, int code);

    public abstract void onOtherRet(T body, int ret);

    public abstract void onAfter();
}
