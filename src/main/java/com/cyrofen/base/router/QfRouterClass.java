package com.cyrofen.base.router;

/** Route keys of the app's screens; ActivityRouter maps each to its Activity. */
public final class QfRouterClass {
    public static final String PersonHomeActivity = "PersonHomeActivity";
    public static final String ChatActivity = "ChatActivity";
    public static final String PhotoSeeAndSaveChatActivity = "PhotoSeeAndSaveChatActivity";
    public static final String PaiLikeListActivity = "PaiLikeListActivity";
    public static final String Pai_NearDynamicActivity = "Pai_NearDynamicActivity";
    public static final String GiftListActivity = "GiftListActivity";
    public static final String RewardActivity = "RewardActivity";
    public static final String RankListActivity = "RankListActivity";
    public static final String Login = "Login";

    private QfRouterClass() {
    }
}
