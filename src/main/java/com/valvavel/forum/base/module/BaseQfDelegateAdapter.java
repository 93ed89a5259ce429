package com.valvavel.forum.base.module;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.cyrofen.base.module.base.QfModuleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * The adapter a RecyclerView sees for an info-flow list: it shows the rows of its modules one after another. Holders
 * are made by the module that owns the row and kept apart by module class and view type, so two module classes
 * that return the same type never share holders.
 */
public class BaseQfDelegateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<QfModuleAdapter> adapters = new ArrayList<>();
    /** The modules as last read by {@link #update()}, with the position of each one's first row. */
    private final List<QfModuleAdapter> shown = new ArrayList<>();
    private final List<Integer> offsets = new ArrayList<>();
    private final List<Integer> counts = new ArrayList<>();
    private final Map<String, Integer> types = new HashMap<>();
    private final List<QfModuleAdapter> typeOwners = new ArrayList<>();
    private final List<Integer> ownTypes = new ArrayList<>();
    private int count;

    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            update();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            update();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            update();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            update();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            update();
        }
    };

    /** The live list of modules; change it in place, then call {@link #update()}. */
    public List<QfModuleAdapter> getAdapters() {
        return adapters;
    }

    /** Re-reads the module list (offsets, counts) and redraws. */
    public void update() {
        for (QfModuleAdapter module : new HashSet<>(shown)) {
            module.unregisterAdapterDataObserver(observer);
        }
        shown.clear();
        offsets.clear();
        counts.clear();
        count = 0;
        for (QfModuleAdapter module : modules()) {
            if (!shown.contains(module)) {
                module.registerAdapterDataObserver(observer);
            }
            shown.add(module);
            offsets.add(count);
            counts.add(module.getItemCount());
            module.setOffset(count);
            count += module.getItemCount();
        }
        notifyDataSetChanged();
    }

    /** The modules to show, in order. */
    protected List<QfModuleAdapter> modules() {
        return adapters;
    }

    /** The module that owns {@code position}. */
    protected QfModuleAdapter moduleAtPosition(int position) {
        return shown.get(moduleAt(position));
    }

    /** Converts a module item's raw data (a JSON object or JSON text) into {@code cls}; null when that fails. */
    public static <E> E getInfoFlowEntity(Object data, Class<E> cls) {
        try {
            return JSON.parseObject(data instanceof String ? (String) data : JSON.toJSONString(data), cls);
        } catch (Exception e) {
            return null;
        }
    }

    private int moduleAt(int position) {
        int i = offsets.size() - 1;
        while (offsets.get(i) > position || counts.get(i) == 0) {
            i--;
        }
        return i;
    }

    @Override
    public int getItemCount() {
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int index = moduleAt(position);
        QfModuleAdapter module = shown.get(index);
        int type = module.getItemViewType(position - offsets.get(index));
        String key = module.getClass().getName() + "/" + type;
        Integer viewType = types.get(key);
        if (viewType == null) {
            viewType = typeOwners.size();
            types.put(key, viewType);
            typeOwners.add(module);
            ownTypes.add(type);
        }
        typeOwners.set(viewType, module);
        return viewType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return typeOwners.get(viewType).onCreateViewHolder(parent, ownTypes.get(viewType));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int index = moduleAt(position);
        shown.get(index).onBindViewHolder(holder, position - offsets.get(index));
    }
}
