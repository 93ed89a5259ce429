/*
 * Robolectric tests for the search page: the hot-search list and its two failure messages,
 * clearing the saved history, and the recommended-keyword tags. Each test starts from a page
 * opened by open(), and a test may call open() again after changing the stub server's hot-search
 * answer. Calling it again builds a fresh activity and replaces the field, so later assertions
 * read only the newest page.
 */
package com.valvavel.forum.powerfusearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static im.chat.send.ChatTestSupport.waitFor;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.valvavel.forum.R;
import com.valvavel.forum.powerfusearch.activity.DeleteSearchHistoryConfirmKt;
import com.valvavel.forum.powerfusearch.activity.PowerfulSearchActivity;
import com.valvavel.forum.powerfusearch.activity.PowerfulSearchViewModel;
import com.valvavel.forum.powerfusearch.adapter.SearchRecommendAdapter;
import com.valvavel.forum.powerfusearch.adapter.SearchRecommendViewHolder;
import com.valvavel.forum.powerfusearch.adapter.TagTextAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import forum.stub.ForumServer;
import forum.stub.SearchRoutes;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

@RunWith(RobolectricTestRunner.class)
public class SearchPageTest {

    private PowerfulSearchActivity activity;

    /** Opens the search page, which asks the server for the hot list, and waits for the answer. */
    @Before
    public void open() throws Exception {
        // The stub server must be running before the activity is built, because building the page
        // sends the hot-search request.
        ForumServer.running();
        PowerfulSearchActivity page = Robolectric.buildActivity(PowerfulSearchActivity.class).setup().get();
        // Polls until either LiveData has a value, so assertions never run while the request is
        // still pending.
        waitFor(() -> page.viewModel.topSearchData().getValue() != null || page.viewModel.topSearchFailed().getValue() != null);
        activity = page;
    }

    @Test
    public void pageShowsTheHotListOrTheFailure() throws Exception {
        // Two entries give a non-empty answer, so the list branch is taken rather than either
        // failure branch.
        SearchRoutes.setHotSearch(JSON.parseArray("[{content:'a'},{content:'b'}]"));
        open();
        RecyclerView list = activity.binding.rvTopSearch;
        // A detached RecyclerView creates no children until it is measured and laid out; the
        // 500×1000 box is large enough for both rows.
        list.measure(0, 0);
        list.layout(0, 0, 500, 1000);
        assertEquals(2, list.getChildCount());
        assertEquals("b", ((TextView) list.getChildAt(1).findViewById(R.id.tv_content)).getText().toString());
        assertNull(activity.viewModel.topSearchFailed().getValue());
        // An empty list counts as a failed fetch: the tip shows the failure text and the adapter
        // holds nothing.
        SearchRoutes.setHotSearch(Collections.emptyList());
        open();
        assertEquals("热搜数据获取失败", activity.binding.tvTopSearchTip.getText().toString());
        assertEquals(0, activity.binding.rvTopSearch.getAdapter().getItemCount());
        // A null answer leads to a different tip text from the empty list, and topSearchFailed
        // becomes true.
        SearchRoutes.setHotSearch(null);
        open();
        assertEquals("no hot search", activity.binding.tvTopSearchTip.getText().toString());
        assertTrue(activity.viewModel.topSearchFailed().getValue());
    }

    @Test
    public void deletingTheHistoryRefreshesAnEmptyHistory() throws Exception {
        // commit() writes synchronously, so refreshSearchHistory() on the next line already reads
        // "a".
        activity.getSharedPreferences(PowerfulSearchViewModel.PREFS, 0).edit().putString(PowerfulSearchViewModel.HISTORY, "a").commit();
        activity.viewModel.refreshSearchHistory();
        assertEquals(Collections.singletonList("a"), activity.viewModel.getSearchHistory().getValue());
        // Calls the suspending confirm function from Java by passing runBlocking's continuation,
        // so this line blocks until the deletion has finished.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> DeleteSearchHistoryConfirmKt.deleteSearchHistoryConfirm(activity, continuation));
        assertEquals(Collections.emptyList(), activity.viewModel.getSearchHistory().getValue());
    }

    @Test
    public void recommendedKeywordReopensSearchWithIt() {
        SearchRecommendAdapter adapter = new SearchRecommendAdapter(activity, Arrays.asList("a", "b"));
        // The holder is inflated against a throwaway FrameLayout that is never shown.
        SearchRecommendViewHolder holder = adapter.onCreateViewHolder(new android.widget.FrameLayout(activity), 9001);
        adapter.onBindViewHolder(holder, 0);
        assertEquals("b", ((TextView) holder.getFlowTagLayout().getChildAt(1)).getText().toString());
        // Clicking the first tag is expected to start PowerfulSearchActivity again, with that
        // tag's text in the "keyword" extra.
        holder.getFlowTagLayout().getChildAt(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PowerfulSearchActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("a", intent.getStringExtra("keyword"));
        // With null keywords the row is bound again and hidden with GONE.
        adapter.setKeywords(null);
        adapter.onBindViewHolder(holder, 0);
        assertEquals(View.GONE, holder.itemView.getVisibility());
        TextView view = new TextView(activity);
        // For a null item the formatter returns an empty string and also clears the view's text.
        assertEquals("", new TagTextAdapter().format(view, 0, null));
        assertEquals("", view.getText().toString());
    }
}
