package com.valvavel.forum.powerfusearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.valvavel.forum.R;
import com.valvavel.forum.powerfusearch.activity.DeleteSearchHistoryConfirmKt;
import com.valvavel.forum.powerfusearch.activity.HotSearchCallback;
import com.valvavel.forum.powerfusearch.activity.PowerfulSearchActivity;
import com.valvavel.forum.powerfusearch.activity.PowerfulSearchViewModel;
import com.valvavel.forum.powerfusearch.adapter.SearchRecommendAdapter;
import com.valvavel.forum.powerfusearch.adapter.SearchRecommendViewHolder;
import com.valvavel.forum.powerfusearch.adapter.TagTextAdapter;
import com.valvavel.forum.powerfusearch.adapter.TopSearchAdapter;
import com.valvavel.forum.powerfusearch.api.SearchService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import base.http.HttpClient;
import com.cyrofen.base.entity.BaseEntity;
import com.valvavel.forum.powerfusearch.entity.InfoFlowTopSearchEntity;
import retrofit2.Call;
import forum.stub.ForumServer;
import forum.stub.SearchRoutes;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

@RunWith(RobolectricTestRunner.class)
public class SearchPageTest {

    private final PowerfulSearchActivity activity = Robolectric.buildActivity(PowerfulSearchActivity.class).setup().get();

    /** The server's hot-search answer, handed to HotSearchCallback. */
    private void hotSearch(TopSearchAdapter adapter) throws Exception {
        ForumServer.running();
        Call<BaseEntity<InfoFlowTopSearchEntity>> call = HttpClient.getInstance().create(SearchService.class).getHotSearch();
        new HotSearchCallback(adapter, activity).onResponse(call, call.execute());
    }

    @Test
    public void hotSearchAnswerFillsTheListOrShowsTheFailure() throws Exception {
        TopSearchAdapter adapter = new TopSearchAdapter(activity, 0);
        SearchRoutes.setHotSearch(JSON.parseArray("[{content:'a'},{content:'b'}]"));
        hotSearch(adapter);
        assertEquals(2, adapter.getItemCount());
        assertEquals("b", activity.viewModel.topSearchData().getValue().items.get(1).content);
        assertNull(activity.viewModel.topSearchFailed().getValue());
        SearchRoutes.setHotSearch(Collections.emptyList());
        hotSearch(adapter);
        assertEquals("热搜数据获取失败", activity.binding.tvTopSearchTip.getText().toString());
        SearchRoutes.setHotSearch(null);
        hotSearch(adapter);
        assertEquals("no hot search", activity.binding.tvTopSearchTip.getText().toString());
        assertTrue(activity.viewModel.topSearchFailed().getValue());
        assertEquals(2, adapter.getItemCount());
    }

    @Test
    public void deletingTheHistoryRefreshesAnEmptyHistory() throws Exception {
        activity.getSharedPreferences(PowerfulSearchViewModel.PREFS, 0).edit().putString(PowerfulSearchViewModel.HISTORY, "a").commit();
        activity.viewModel.refreshSearchHistory();
        assertEquals(Collections.singletonList("a"), activity.viewModel.getSearchHistory().getValue());
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> DeleteSearchHistoryConfirmKt.deleteSearchHistoryConfirm(activity, continuation));
        assertEquals(Collections.emptyList(), activity.viewModel.getSearchHistory().getValue());
    }

    @Test
    public void recommendedKeywordReopensSearchWithIt() {
        SearchRecommendAdapter adapter = new SearchRecommendAdapter(activity, Arrays.asList("a", "b"));
        SearchRecommendViewHolder holder = adapter.onCreateViewHolder(new android.widget.FrameLayout(activity), 9001);
        adapter.onBindViewHolder(holder, 0);
        assertEquals("b", ((TextView) holder.getFlowTagLayout().getChildAt(1)).getText().toString());
        holder.getFlowTagLayout().getChildAt(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PowerfulSearchActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("a", intent.getStringExtra("keyword"));
        adapter.setKeywords(null);
        adapter.onBindViewHolder(holder, 0);
        assertEquals(View.GONE, holder.itemView.getVisibility());
        TextView view = new TextView(activity);
        assertEquals("", new TagTextAdapter().format(view, 0, null));
        assertEquals("", view.getText().toString());
    }
}
