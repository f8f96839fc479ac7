/* Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no registry serves here: the view a MagicIndicator shows, told about pager scrolls and selections. */
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);
}
