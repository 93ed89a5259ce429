package g.app.forum.common.tab;

/** Told which tab of a CommonTabLayout the user picked. */
public interface OnTabSelectListener {

    void onTabSelect(int position);
}
