/* Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no registry serves here: a tab title, told when it becomes the selected tab and when it stops being it. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
