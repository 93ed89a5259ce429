/*
 * Keeps the current user in one eagerly made singleton. A uid of 0 stands for logged out, so both
 * isLogin and the uid header that HttpInterceptor adds turn on it.
 */
package base.user;

/** The logged-in user; empty values while logged out. */
public final class UserSession {

    private static final UserSession instance = new UserSession();

    private int uid;
    private String userName = "";
    private String avatar = "";
    private String imId = "";
    private boolean phoneBound;

    private UserSession() {
    }

    public static UserSession getInstance() {
        return instance;
    }

    /**
     * Leaves phoneBound as it was; that flag changes only through setPhoneBound or logout.
     */
    public synchronized void login(int uid, String userName, String avatar, String imId) {
        this.uid = uid;
        this.userName = userName;
        this.avatar = avatar;
        this.imId = imId;
    }

    public synchronized void logout() {
        // Reuses login with uid 0 and empty strings, so isLogin turns false; phoneBound is cleared
        // after it.
        login(0, "", "", "");
        phoneBound = false;
    }

    public boolean isLogin() {
        return uid != 0;
    }

    public int getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String imId() {
        return imId;
    }

    /** Whether the user has bound a phone number (needed for cash red packets). */
    public boolean isPhoneBound() {
        return phoneBound;
    }

    public void setPhoneBound(boolean phoneBound) {
        this.phoneBound = phoneBound;
    }
}
