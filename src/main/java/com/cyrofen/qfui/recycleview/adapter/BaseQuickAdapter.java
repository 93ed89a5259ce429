/*
 * Inflates one layout per row, creates the holder by reflection and passes each row's item to the
 * subclass's convert. The item list may be null, and then it counts as empty.
 */
package com.cyrofen.qfui.recycleview.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

/**
 * A list adapter over one cell layout: subclasses fill each cell in {@link #convert}. The holder class is the second
 * type argument given by the subclass.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    private final int layoutResId;
    protected List<T> mData;

    public BaseQuickAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        this.layoutResId = layoutResId;
        this.mData = data;
    }

    protected abstract void convert(@NonNull K holder, T item);

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        // The holder class is read from the type arguments of this object's direct superclass
        // declaration. When that declaration is raw, or the second argument is not a concrete
        // class (a type variable, for example), BaseViewHolder is used.
        Type type = getClass().getGenericSuperclass();
        Class<?> holderClass = BaseViewHolder.class;
        if (type instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) type).getActualTypeArguments()[1];
            if (arg instanceof Class) {
                holderClass = (Class<?>) arg;
            }
        }
        try {
            // The holder class needs a public constructor that takes a View; any reflective
            // failure is rethrown as an IllegalStateException.
            return (K) holderClass.getConstructor(View.class).newInstance(view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        // Only called for positions below getItemCount, so mData is non-null here.
        convert(holder, mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }
}
