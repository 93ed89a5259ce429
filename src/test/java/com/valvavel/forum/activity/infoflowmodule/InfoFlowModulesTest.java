/*
 * Tests the info-flow module adapters under Robolectric by placing them in a
 * BaseQfDelegateAdapter, or a PaiDelegateAdapter, on a RecyclerView and clicking inside their
 * rows. show() appends the modules, binds them and lays out the list. row() finds a view in the
 * row at an adapter position, and started() reads the class of the next started activity. Tests
 * that call the server first start ForumServer and register ads with SearchRoutes. They then use
 * await() to lay out repeatedly until the answers are bound.
 */
package com.valvavel.forum.activity.infoflowmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrofen.base.BaseView;
import com.cyrofen.base.entity.cloudad.SmartCloudAdEntity;
import com.cyrofen.base.entity.follow.InfoFollowEntity;
import com.cyrofen.base.entity.gdt.GdtAdEntity;
import com.cyrofen.base.entity.forum.ForumTabEntity;
import com.cyrofen.base.entity.infoflowmodule.InfoFlowCircleEntity;
import com.cyrofen.base.entity.infoflowmodule.InfoFlowIconEntranceEntity;
import com.cyrofen.base.entity.infoflowmodule.InfoFlowNewSearchEntity;
import com.cyrofen.base.entity.infoflowmodule.InfoFlowPaiEntity;
import com.cyrofen.base.entity.infoflowmodule.base.ModuleItemBaseData;
import com.cyrofen.base.module.base.QfModuleAdapter;
import com.valvavel.forum.R;
import com.valvavel.forum.MyApplication;
import com.valvavel.forum.activity.infoflowmodule.delegateadapter.PaiDelegateAdapter;
import com.valvavel.forum.base.module.BaseQfDelegateAdapter;
import com.valvavel.forum.powerfusearch.entity.InfoFlowTopSearchEntity;
import com.valvavel.forum.powerfusearch.entity.TopSearchItemEntity;
import com.valvavel.forum.wedgit.CommonTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import forum.stub.ForumServer;
import forum.stub.SearchRoutes;
import g.g0.a.f.AdStatistics;
import g.g0.a.v.AdReporter;
import lib.toolkit.util.DpUtil;

@RunWith(RobolectricTestRunner.class)
public class InfoFlowModulesTest {

    /**
     * Hosts the circle header in backShowsOnlyInTheBranchScreenAndFinishesIt; it has no code of
     * its own.
     */
    public static class DangZhiBuActivity extends Activity {
    }

    /**
     * A new instance per test, so each test gets its own resumed activity.
     */
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    private RecyclerView list;

    /** The modules in a delegate adapter on a RecyclerView, laid out off the window (only the test reports layouts). */
    private void show(BaseQfDelegateAdapter delegate, QfModuleAdapter... modules) {
        // Modules are appended, so adapters added to the delegate beforehand stay first, as in
        // eachNativeAdKindGetsItsOwnLayout; a new list replaces the one from any earlier show().
        delegate.getAdapters().addAll(Arrays.asList(modules));
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(delegate);
        delegate.update();
        layout();
    }

    /**
     * An exact 1000 by 20000 pass, tall enough that every row in these tests is bound and has a
     * holder; call it again after any change to the adapters.
     */
    private void layout() {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 20000);
    }

    /**
     * Throws if the position has no holder, and returns null when the row lacks the id.
     */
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
        // Both modules get the same pool, and the grid must use that very instance.
        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        // A module built with null data still binds an empty grid and gives non-null item data.
        ClassifyInfoAdapter empty = new ClassifyInfoAdapter(activity, null, pool);
        show(new BaseQfDelegateAdapter(), new ClassifyInfoAdapter(activity, entity, pool), empty);
        RecyclerView grid = row(0, R.id.rv_normal);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(5, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertTrue(pool == grid.getRecycledViewPool());
        assertEquals(0, ((RecyclerView) row(1, R.id.rv_normal)).getAdapter().getItemCount());
        assertNotNull(empty.getItemData());
    }

    /**
     * is_admin decides whether the manage link shows, and members sets how many member entries the
     * header lists.
     */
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
        // With two members the member grid has two columns; with none, in row 1, it has one.
        assertEquals(2, ((GridLayoutManager) members.getLayoutManager()).getSpanCount());
        assertEquals(2, members.getAdapter().getItemCount());
        // The back button stays invisible when the host is a plain FragmentActivity.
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
        // Binds a holder by hand, with no RecyclerView, inside the branch activity; clicking back
        // finishes that activity.
        BaseView holder = module.onCreateViewHolder(new android.widget.FrameLayout(branch), 607);
        module.onBindViewHolder(holder, 0);
        holder.getView(R.id.rl_back).performClick();
        assertTrue(branch.isFinishing());
    }

    @Test
    public void expandingTheIntroStretchesTheBackground() {
        show(new BaseQfDelegateAdapter(), new InfoFlowCircleHeardAdapter(activity, circle(0, 1)));
        // The background starts at 235 dp while the intro measures 100 px.
        int base = DpUtil.dpToPx(activity, 235);
        measureIntro(100);
        assertEquals(base, row(0, R.id.rl_bg).getLayoutParams().height);
        // Expanding sets the up arrow, and an intro of 300 px gives base + 200; collapsing sets
        // the down arrow, and 100 px gives base again.
        for (int height : new int[]{300, 100}) {
            TextView toggle = row(0, R.id.expand_collapse);
            toggle.performClick();
            assertEquals(height == 300 ? R.mipmap.arrow_up : R.mipmap.arrow_down,
                    shadowOf(toggle.getCompoundDrawables()[2]).getCreatedFromResId());
            // Laid out again so the row seen by measureIntro is the current one.
            layout();
            measureIntro(height);
            assertEquals(base + height - 100, row(0, R.id.rl_bg).getLayoutParams().height);
        }
    }

    private void measureIntro(int height) {
        // Gives the intro the height under test, then fires a global layout on rl_body so the
        // module reads that height and resizes rl_bg.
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
        // An anonymous subclass supplies the item layout and records each position convertItem is
        // called with.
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
        // The inner grid is measured and laid out by hand so it binds its three items.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        assertEquals(Arrays.asList(0, 1, 2), positions);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Rebinding the same module still leaves one item decoration, not two.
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
        // The second module gets null tabs and shows no tab views.
        show(new BaseQfDelegateAdapter(), new InfoFlowForumTabAdapter(activity, position -> selected[0] = position, tabs),
                new InfoFlowForumTabAdapter(activity, position -> selected[0] = 9, null),
                new InfoFlowFriendRecommendEmptyAdapter(activity));
        CommonTabLayout tabLayout = row(0, R.id.tabLayout);
        assertEquals(3, tabLayout.getChildCount());
        assertEquals("hot", ((TextView) tabLayout.getChildAt(1)).getText().toString());
        // Clicking the second tab passes its index, 1, to the listener.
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
        // The header list holds a user-1 card as well, so removal by user must reach the headers.
        PaiDelegateAdapter delegate = new PaiDelegateAdapter();
        InfoFlowFriendRecommendEmptyAdapter other = new InfoFlowFriendRecommendEmptyAdapter(activity);
        delegate.setHeaderAdapters(new ArrayList<>(Arrays.asList(pai(1, delegate))));
        InfoFlowPaiAdapter keep = pai(2, delegate);
        show(delegate, pai(1, delegate), other, keep, pai(3, delegate), pai(1, delegate), pai(4, delegate));
        // Removing user 1 drops the header card and both user-1 cards in the list, leaving other,
        // keep and the user-3 and user-4 cards in order.
        row(1, R.id.tv_remove_user).performClick();
        assertEquals(Arrays.asList(other, keep, delegate.getAdapters().get(2), delegate.getAdapters().get(3)), delegate.getAdapters());
        assertEquals(0, delegate.getHeaderAdapters().size());
        // Called with an empty list, removal by user returns null.
        assertNull(keep.removeAdaptersByUser(new ArrayList<>(), 1));
        layout();
        // With the headers gone, row 2 is the user-3 card: other at 0, keep at 1.
        assertEquals("post of 3", ((TextView) row(2, R.id.tv_content)).getText().toString());
        // Deleting it moves the user-4 card up to row 2, and not-interested then removes that one
        // too.
        row(2, R.id.iv_delete).performClick();
        layout();
        assertEquals("post of 4", ((TextView) row(2, R.id.tv_content)).getText().toString());
        row(2, R.id.tv_not_interested).performClick();
        assertEquals(Arrays.asList(other, keep), delegate.getAdapters());

        // In a plain BaseQfDelegateAdapter the delete and not-interested clicks remove nothing,
        // and the item count stays 1.
        BaseQfDelegateAdapter plain = new BaseQfDelegateAdapter();
        show(plain, pai(1, plain));
        row(0, R.id.iv_delete).performClick();
        row(0, R.id.tv_not_interested).performClick();
        assertEquals(1, plain.getItemCount());
    }

    /**
     * Up to 1000 rounds of 10 ms, with the main looper idled each round; returns quietly on
     * timeout.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
    }

    private InfoFlowFollowAdapter follow(int userId, BaseQfDelegateAdapter delegate) {
        InfoFollowEntity entity = new InfoFollowEntity();
        entity.user = new InfoFollowEntity.User();
        entity.user.user_id = userId;
        // Each card starts followed, with a like count of "5".
        entity.is_followed = 1;
        entity.like_num = "5";
        return new InfoFlowFollowAdapter(activity, entity, activity.getSupportFragmentManager(), new RecyclerView.RecycledViewPool(), delegate);
    }

    @Test
    public void unfollowingDropsEveryCardOfTheUserAndLikesCount() throws Exception {
        ForumServer.running();
        BaseQfDelegateAdapter delegate = new BaseQfDelegateAdapter();
        InfoFlowFriendRecommendEmptyAdapter other = new InfoFlowFriendRecommendEmptyAdapter(activity);
        InfoFlowFollowAdapter keep = follow(7, delegate);
        // keep has null data and stays in the list through the removal below.
        keep.setData(null);
        show(delegate, follow(5, delegate), other, keep, follow(5, delegate));
        TextView like = row(0, R.id.tv_like);
        // A like raises the count to 6, and a second click takes it back to 5.
        like.performClick();
        assertEquals("6", like.getText().toString());
        like.performClick();
        assertEquals("5", like.getText().toString());
        // Unfollowing user 5 removes both of that user's cards once the server answers.
        row(0, R.id.btn_follow).performClick();
        await(() -> delegate.getItemCount() == 2);
        assertEquals(Arrays.asList(other, keep), delegate.getAdapters());
        // Called with a null list, removal by user id returns null.
        assertNull(keep.removeAdaptersByUserId(null, 5));
        InfoFlowFollowAdapter huge = follow(9, delegate);
        huge.getItemData().like_num = "99999999999";
        // 99999999999 is above Integer.MAX_VALUE, 2147483647; after a change of +1 the count reads
        // "1".
        huge.updateLikeCount(1);
        assertEquals("1", huge.getItemData().like_num);
    }

    @Test
    public void searchBarOpensTheSearchItsModeNames() {
        // Search modes 2, 3 and 0 open PowerfulSearchActivity, WebActivity and
        // ForumSearchActivity, in that order.
        int[] modes = {2, 3, 0};
        InfoFlowNewSearchEntity[] entities = new InfoFlowNewSearchEntity[3];
        for (int i = 0; i < 3; i++) {
            entities[i] = new InfoFlowNewSearchEntity();
            entities[i].search_mode = modes[i];
            entities[i].search_url = "https://example.org/s";
        }
        show(new BaseQfDelegateAdapter(), new InfoFlowNewSearchAdapter(activity, entities[0]),
                new InfoFlowNewSearchAdapter(activity, entities[1]), new InfoFlowNewSearchAdapter(activity, entities[2]));
        // With no text in the entity the label stays empty.
        assertEquals("", ((TextView) row(0, R.id.tv_text)).getText().toString());
        String[] screens = {"com.valvavel.forum.powerfusearch.activity.PowerfulSearchActivity",
                lib.base.core.router.WebActivity.class.getName(), "com.valvavel.forum.activity.ForumSearchActivity"};
        for (int i = 0; i < 3; i++) {
            row(i, R.id.fl_root).performClick();
            assertEquals(screens[i], started());
        }
    }

    private InfoFlowTopSearchEntity topSearch(Integer style, int count) {
        InfoFlowTopSearchEntity entity = new InfoFlowTopSearchEntity();
        entity.style = style;
        entity.items = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            entity.items.add(new TopSearchItemEntity());
            entity.items.get(i).content = "hot" + i;
            entity.items.get(i).direct = "https://example.org/" + i;
        }
        return entity;
    }

    @Test
    public void hotSearchShowsAGridOrRollingText() {
        // Binding rewrites style 5 to 1, which shows the grid and hides the rolling text.
        InfoFlowTopSearchEntity odd = topSearch(5, 3);
        show(new BaseQfDelegateAdapter(), new InfoFlowTopSearchAdapter(activity, null, odd),
                new InfoFlowTopSearchAdapter(activity, null, topSearch(2, 2)));
        assertEquals(Integer.valueOf(1), odd.style);
        RecyclerView grid = row(0, R.id.rlv_top_search);
        assertEquals(View.GONE, row(0, R.id.atv_content).getVisibility());
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        assertEquals(3, grid.getChildCount());
        // The first item shows rank 1, and its cursor is set to 1.
        assertEquals("1", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_rank)).getText().toString());
        assertEquals(1, odd.items.get(0).cursor);
        grid.getChildAt(1).performClick();
        assertEquals("https://example.org/1", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        // Style 2 shows the two items as rolling text children and hides the grid.
        ViewGroup rolling = row(1, R.id.atv_content);
        assertEquals(2, rolling.getChildCount());
        assertEquals("hot1", ((TextView) rolling.getChildAt(1).findViewById(R.id.tv_title1)).getText().toString());
        assertEquals(View.GONE, row(1, R.id.rlv_top_search).getVisibility());
    }

    /**
     * Registers the cloud-ad JSON for this site and position, or null for no ad, and builds the
     * slot entity; a gdtId adds a third-party ad of type 2 as the fallback.
     */
    private SmartCloudAdEntity slot(int position, String ad, String gdtId) {
        SearchRoutes.putAd(MyApplication.getSiteId(), position,
                ad == null ? null : com.alibaba.fastjson.JSON.parseObject(ad));
        SmartCloudAdEntity entity = new SmartCloudAdEntity();
        entity.position_type = position;
        if (gdtId != null) {
            entity.gdt_ad = new GdtAdEntity();
            entity.gdt_ad.android_ad_id = gdtId;
            entity.gdt_ad.ad_type = 2;
        }
        return entity;
    }

    /**
     * Counts what the module placed in its framelayout: 1 once an ad is shown, 0 when it is empty.
     */
    private int frameChildren(int position) {
        return ((ViewGroup) row(position, R.id.framelayout)).getChildCount();
    }

    @Test
    public void smartCloudShowsTheCloudAdOrFallsBackToTheThirdPartyAd() throws Exception {
        ForumServer.running();
        BaseQfDelegateAdapter delegate = new BaseQfDelegateAdapter();
        SmartCloudAdEntity gdt = slot(32, null, "g1");
        SmartCloudAdapter gdtModule = new SmartCloudAdapter(activity, gdt, delegate);
        // Position 31 has an image ad, 32 has no cloud ad and falls back to the third-party ad g1,
        // and 34 has an HTML template ad.
        show(delegate, new SmartCloudAdapter(activity, slot(31, "{ad_id:9,ad_type:3,placement_type:1,img_show_type:1,"
                        + "show_tag:1,link_url:'https://example.org/ad',attach:[{url:'',width:750,height:300}]}", null), delegate),
                gdtModule, new SmartCloudAdapter(activity, slot(34, "{ad_id:8,show_type:1,template:'<p>ad</p>'}", null), delegate));
        // Each round lays out again, since the answers arrive at different times and rebind rows.
        await(() -> {
            layout();
            return delegate.getItemCount() == 3 && frameChildren(0) == 1 && frameChildren(1) == 1 && row(2, R.id.webview) != null;
        });
        // The image height is 0.4 of the screen width, the same ratio as the attach's 300 by 750.
        assertEquals((int) (DpUtil.getScreenWidth(activity) * 0.4f), row(0, R.id.iv_ad_only_image).getLayoutParams().height);
        assertEquals("<p>ad</p>", shadowOf((android.webkit.WebView) row(2, R.id.webview)).getLastLoadData().data);
        row(0, R.id.framelayout).performClick();
        assertEquals("https://example.org/ad", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        // Clicking the cloud ad opens its link_url and records two reports for ad 9.
        assertTrue(AdStatistics.reports.containsAll(Arrays.asList("click 9", "cloud 9 3 1")));
        ((ViewGroup) row(1, R.id.framelayout)).getChildAt(0).performClick();
        // Clicking the third-party view records its click and log reports under id g1.
        assertTrue(AdReporter.reports.containsAll(Arrays.asList("click 2 5_5 g1", "log g1 5_5 ")));
        delegate.update();
        layout();
        // After a rebind the third-party row reuses the view stored in gdt_ad.viewGroup.
        assertSame(gdt.gdt_ad.viewGroup, ((ViewGroup) row(1, R.id.framelayout)).getChildAt(0));
        ViewGroup tag = row(0, R.id.smart_ad_tag);
        // Clicking the second child of the ad tag removes the cloud-ad module, so the third-party
        // module moves to position 0.
        tag.getChildAt(1).performClick();
        await(() -> {
            layout();
            return delegate.getItemCount() == 2;
        });
        // Drives the third-party ad callbacks directly on the holder now at position 0: onClose
        // drops the stored view and empties the frame, and onError removes the module.
        AdListener listener = new AdListener(gdt.gdt_ad, (SmartCloudAdapter.SmartCloudHolder) list.findViewHolderForAdapterPosition(0), gdtModule);
        listener.onClose();
        assertNull(gdt.gdt_ad.viewGroup);
        assertEquals(0, frameChildren(0));
        listener.onError(new Error("x"));
        await(() -> delegate.getItemCount() == 1);

        // no cloud ad and no third-party ad: the module hides (in a list of its own, since a module that hides
        // rebinds the list while its neighbours still wait for their answers)
        BaseQfDelegateAdapter alone = new BaseQfDelegateAdapter();
        // ad_id 0 is the case treated here as no cloud ad.
        show(alone, new SmartCloudAdapter(activity, slot(33, "{ad_id:0}", null), alone));
        await(() -> alone.getItemCount() == 0);
        assertEquals(0, alone.getItemCount());
    }

    @Test
    public void eachNativeAdKindGetsItsOwnLayout() throws Exception {
        ForumServer.running();
        BaseQfDelegateAdapter delegate = new BaseQfDelegateAdapter();
        // Each img_show_type gets its own slot position, 40 plus the type, so the registered ads
        // do not overwrite each other.
        int[] kinds = {2, 3, 4, 5, 6, 7, 9};
        for (int kind : kinds) {
            delegate.getAdapters().add(new SmartCloudAdapter(activity,
                    slot(40 + kind, "{ad_id:1,placement_type:2,title:'t',img_show_type:" + kind + "}", null), delegate));
        }
        show(delegate);
        await(() -> {
            layout();
            // Waits until all seven rows have an ad in their frame.
            return Arrays.stream(new int[]{0, 1, 2, 3, 4, 5, 6}).allMatch(i -> frameChildren(i) == 1);
        });
        for (int i = 0; i < 6; i++) {
            assertEquals("t", ((TextView) row(i, R.id.tv_ad_title)).getText().toString());
        }
        // The layout for type 9 has no tv_ad_title view.
        assertNull(row(6, R.id.tv_ad_title));
    }
}
