/* Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no registry serves here: the mark drawn under the tab titles; it gets the titles' text bounds and follows the pager scroll. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    /**
     * Takes Rects where the library passes PositionData.
     */
    void onPositionDataProvide(List<Rect> positions);
}
