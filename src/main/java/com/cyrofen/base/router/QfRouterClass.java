/*
 * Holds string constants, each equal to its own name, that callers pass as route keys to pick a
 * screen; the private constructor keeps the class from being created. Lookups depend on the text
 * itself, so changing a constant's value breaks anything keyed on the old text, while renaming
 * only the Java identifier does not.
 */
package com.cyrofen.base.router;

/** Route keys that ActivityRouter.getActivityClass resolves to screens. */
public final class QfRouterClass {

    public static final String PersonHomeActivity = "PersonHomeActivity";
    public static final String ChatActivity = "ChatActivity";
    public static final String PhotoSeeAndSaveChatActivity = "PhotoSeeAndSaveChatActivity";
    public static final String PaiLikeListActivity = "PaiLikeListActivity";
    public static final String Pai_NearDynamicActivity = "Pai_NearDynamicActivity";
    public static final String GiftListActivity = "GiftListActivity";
    public static final String RewardActivity = "RewardActivity";
    public static final String RankListActivity = "RankListActivity";
    public static final String PowerfulSearchActivity = "PowerfulSearchActivity";
    public static final String ForumSearchActivity = "ForumSearchActivity";
    public static final String RedPacketDetailsActivity = "RedPacketDetailsActivity";
    public static final String Login = "Login";
    public static final String MyWalletDetailActivity = "MyWalletDetailActivity";

    private QfRouterClass() {
    }
}
