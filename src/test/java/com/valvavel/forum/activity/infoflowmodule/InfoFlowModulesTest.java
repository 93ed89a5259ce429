package com.valvavel.forum.activity.infoflowmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrofen.base.BaseView;
import com.cyrofen.base.entity.forum.ForumTabEntity;
import com.cyrofen.base.entity.infoflowmodule.InfoFlowCircleEntity;
import com.cyrofen.base.entity.infoflowmodule.InfoFlowIconEntranceEntity;
import com.cyrofen.base.entity.infoflowmodule.InfoFlowPaiEntity;
import com.cyrofen.base.entity.infoflowmodule.base.ModuleItemBaseData;
import com.cyrofen.base.module.base.QfModuleAdapter;
import com.valvavel.forum.R;
import com.valvavel.forum.activity.infoflowmodule.delegateadapter.PaiDelegateAdapter;
import com.valvavel.forum.base.module.BaseQfDelegateAdapter;
import com.valvavel.forum.wedgit.CommonTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InfoFlowModulesTest {

    public static class DangZhiBuActivity extends Activity {
    }

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private RecyclerView list;

    /** The modules in a delegate adapter on a RecyclerView, laid out off the window (only the test reports layouts). */
    private void show(BaseQfDelegateAdapter delegate, QfModuleAdapter... modules) {
        delegate.getAdapters().addAll(Arrays.asList(modules));
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(delegate);
        delegate.update();
        layout();
    }

    private void layout() {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 20000);
    }

    private <V extends View> V row(int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private String started() {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void iconEntranceShowsItsEntriesInAFiveColumnGrid() {
        InfoFlowIconEntranceEntity entity = new InfoFlowIconEntranceEntity();
        entity.items = Arrays.asList(new InfoFlowIconEntranceEntity.ItemsBean(), new InfoFlowIconEntranceEntity.ItemsBean());
        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        ClassifyInfoAdapter empty = new ClassifyInfoAdapter(activity, null, pool);
        show(new BaseQfDelegateAdapter(), new ClassifyInfoAdapter(activity, entity, pool), empty);
        RecyclerView grid = row(0, R.id.rv_normal);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(5, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertTrue(pool == grid.getRecycledViewPool());
        assertEquals(0, ((RecyclerView) row(1, R.id.rv_normal)).getAdapter().getItemCount());
        assertNotNull(empty.getItemData());
    }

    private InfoFlowCircleEntity circle(int admin, int members) {
        InfoFlowCircleEntity entity = new InfoFlowCircleEntity();
        entity.is_admin = admin;
        entity.tutorial_url = "https://example.org/guide";
        entity.name = "circle";
        entity.members = new ArrayList<>();
        for (int i = 0; i < members; i++) {
            entity.members.add(new InfoFlowCircleEntity.MembersBean());
        }
        return entity;
    }

    @Test
    public void circleHeaderShowsTheCircleAndOpensItsLinks() {
        show(new BaseQfDelegateAdapter(), new InfoFlowCircleHeardAdapter(activity, circle(1, 2)),
                new InfoFlowCircleHeardAdapter(activity, circle(0, 0)));
        assertEquals("circle", ((TextView) row(0, R.id.tv_title)).getText().toString());
        RecyclerView members = row(0, R.id.rv_member);
        assertEquals(2, ((GridLayoutManager) members.getLayoutManager()).getSpanCount());
        assertEquals(2, members.getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, row(0, R.id.rl_back).getVisibility());
        row(0, R.id.tv_guanli).performClick();
        assertEquals(lib.base.core.router.WebActivity.class.getName(), started());
        row(0, R.id.other_zhibu).performClick();
        assertEquals(com.valvavel.forum.fragment.circle.OtherZhibuActivity.class.getName(), started());
        assertEquals(View.INVISIBLE, row(1, R.id.tv_guanli).getVisibility());
        assertEquals(1, ((GridLayoutManager) ((RecyclerView) row(1, R.id.rv_member)).getLayoutManager()).getSpanCount());
    }

    @Test
    public void backShowsOnlyInTheBranchScreenAndFinishesIt() {
        Activity branch = Robolectric.buildActivity(DangZhiBuActivity.class).setup().get();
        InfoFlowCircleHeardAdapter module = new InfoFlowCircleHeardAdapter(branch, circle(0, 0));
        BaseView holder = module.onCreateViewHolder(new android.widget.FrameLayout(branch), 607);
        module.onBindViewHolder(holder, 0);
        holder.getView(R.id.rl_back).performClick();
        assertTrue(branch.isFinishing());
    }

    @Test
    public void expandingTheIntroStretchesTheBackground() {
        show(new BaseQfDelegateAdapter(), new InfoFlowCircleHeardAdapter(activity, circle(0, 1)));
        int base = lib.toolkit.util.DpUtil.dpToPx(activity, 235);
        measureIntro(100);
        assertEquals(base, row(0, R.id.rl_bg).getLayoutParams().height);
        for (int height : new int[]{300, 100}) {
            TextView toggle = row(0, R.id.expand_collapse);
            toggle.performClick();
            assertEquals(height == 300 ? R.mipmap.arrow_up : R.mipmap.arrow_down,
                    shadowOf(toggle.getCompoundDrawables()[2]).getCreatedFromResId());
            layout();
            measureIntro(height);
            assertEquals(base + height - 100, row(0, R.id.rl_bg).getLayoutParams().height);
        }
    }

    private void measureIntro(int height) {
        row(0, R.id.expandtextview).layout(0, 0, 1000, height);
        row(0, R.id.rl_body).getViewTreeObserver().dispatchOnGlobalLayout();
    }

    @Test
    public void commonModuleFillsATwoColumnGridThroughItsSubclass() {
        ModuleItemBaseData<String> entity = new ModuleItemBaseData<>();
        entity.items = Arrays.asList("a", "b", "c");
        entity.desc_status = 1;
        entity.desc_direct = "https://example.org/more";
        List<Integer> positions = new ArrayList<>();
        BaseQfDelegateAdapter delegate = new BaseQfDelegateAdapter();
        show(delegate, new InfoFlowCommonAdapter<String>(activity, entity) {
            @Override
            public void convertItem(BaseView holder, String item, int position) {
                positions.add(position);
            }

            @Override
            public int getLayoutId() {
                return android.R.layout.simple_list_item_1;
            }
        });
        RecyclerView grid = row(0, R.id.recyclerView);
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        assertEquals(Arrays.asList(0, 1, 2), positions);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        delegate.update();
        layout();
        assertEquals(1, ((RecyclerView) row(0, R.id.recyclerView)).getItemDecorationCount());
        ((ViewGroup) row(0, R.id.top)).getChildAt(1).performClick();
        assertEquals("https://example.org/more", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void forumTabsReportTheSelectedTabAndTheEmptyRowShows() {
        List<ForumTabEntity> tabs = new ArrayList<>();
        for (String title : new String[]{"all", "hot", "new"}) {
            tabs.add(new ForumTabEntity());
            tabs.get(tabs.size() - 1).setTab_info(title);
        }
        int[] selected = {-1};
        show(new BaseQfDelegateAdapter(), new InfoFlowForumTabAdapter(activity, position -> selected[0] = position, tabs),
                new InfoFlowForumTabAdapter(activity, position -> selected[0] = 9, null),
                new InfoFlowFriendRecommendEmptyAdapter(activity));
        CommonTabLayout tabLayout = row(0, R.id.tabLayout);
        assertEquals(3, tabLayout.getChildCount());
        assertEquals("hot", ((TextView) tabLayout.getChildAt(1)).getText().toString());
        tabLayout.getChildAt(1).performClick();
        assertEquals(1, selected[0]);
        assertEquals(0, ((CommonTabLayout) row(1, R.id.tabLayout)).getChildCount());
        assertEquals(activity.getString(R.string.friend_recommend_empty),
                ((TextView) list.findViewHolderForAdapterPosition(2).itemView).getText().toString());
    }

    private InfoFlowPaiAdapter pai(int userId, BaseQfDelegateAdapter delegate) {
        InfoFlowPaiEntity entity = new InfoFlowPaiEntity();
        entity.setUser_id(userId);
        entity.setContent("post of " + userId);
        return new InfoFlowPaiAdapter(activity, entity, null, delegate);
    }

    @Test
    public void paiCardsAreDeletedOneByOneOrAllOfAUser() {
        PaiDelegateAdapter delegate = new PaiDelegateAdapter();
        InfoFlowFriendRecommendEmptyAdapter other = new InfoFlowFriendRecommendEmptyAdapter(activity);
        delegate.setHeaderAdapters(new ArrayList<>(Arrays.asList(pai(1, delegate))));
        InfoFlowPaiAdapter keep = pai(2, delegate);
        show(delegate, pai(1, delegate), other, keep, pai(3, delegate), pai(1, delegate), pai(4, delegate));
        row(1, R.id.tv_remove_user).performClick();
        assertEquals(Arrays.asList(other, keep, delegate.getAdapters().get(2), delegate.getAdapters().get(3)), delegate.getAdapters());
        assertEquals(0, delegate.getHeaderAdapters().size());
        assertNull(keep.removeAdaptersByUser(new ArrayList<>(), 1));
        layout();
        assertEquals("post of 3", ((TextView) row(2, R.id.tv_content)).getText().toString());
        row(2, R.id.iv_delete).performClick();
        layout();
        assertEquals("post of 4", ((TextView) row(2, R.id.tv_content)).getText().toString());
        row(2, R.id.tv_not_interested).performClick();
        assertEquals(Arrays.asList(other, keep), delegate.getAdapters());

        BaseQfDelegateAdapter plain = new BaseQfDelegateAdapter();
        show(plain, pai(1, plain));
        row(0, R.id.iv_delete).performClick();
        row(0, R.id.tv_not_interested).performClick();
        assertEquals(1, plain.getItemCount());
    }
}
