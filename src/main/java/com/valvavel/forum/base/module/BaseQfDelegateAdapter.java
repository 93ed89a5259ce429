package com.valvavel.forum.base.module;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrofen.base.module.base.QfModuleAdapter;

import java.util.ArrayList;
import java.util.List;

/** The adapter a RecyclerView sees: the rows of its modules, one module after another. */
@SuppressWarnings({"rawtypes", "unchecked"})
public class BaseQfDelegateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<QfModuleAdapter> adapters = new ArrayList<>();
    /** View type → [module, its own view type]; holders are made by the module of that type. */
    private final List<Object[]> types = new ArrayList<>();
    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }
    };
    private final List<QfModuleAdapter> observed = new ArrayList<>();

    /** The live module list; call update() after changing it. */
    public List<QfModuleAdapter> getAdapters() {
        return adapters;
    }

    /** Re-reads the module list and redraws. */
    public void update() {
        for (QfModuleAdapter adapter : adapters) {
            if (!observed.contains(adapter)) {
                adapter.registerAdapterDataObserver(observer);
                observed.add(adapter);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (QfModuleAdapter adapter : adapters) {
            count += adapter.getItemCount();
        }
        return count;
    }

    /** [module index, position inside it]. */
    private int[] locate(int position) {
        for (int i = 0; i < adapters.size(); i++) {
            int count = adapters.get(i).getItemCount();
            if (position < count) {
                return new int[]{i, position};
            }
            position -= count;
        }
        throw new IndexOutOfBoundsException();
    }

    @Override
    public int getItemViewType(int position) {
        int[] at = locate(position);
        QfModuleAdapter adapter = adapters.get(at[0]);
        int type = adapter.getItemViewType(at[1]);
        for (int i = 0; i < types.size(); i++) {
            if (types.get(i)[0] == adapter && (int) types.get(i)[1] == type) {
                return i;
            }
        }
        types.add(new Object[]{adapter, type});
        return types.size() - 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Object[] type = types.get(viewType);
        return ((QfModuleAdapter) type[0]).onCreateViewHolder(parent, (int) type[1]);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        QfModuleAdapter adapter = adapters.get(at[0]);
        adapter.setOffset(position - at[1]);
        adapter.onBindViewHolder(holder, at[1]);
    }
}
