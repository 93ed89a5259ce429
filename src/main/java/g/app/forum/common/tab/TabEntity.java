package g.app.forum.common.tab;

/** One tab of a CommonTabLayout: its title and icons (0 for none). */
public interface TabEntity {

    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
