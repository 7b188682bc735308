/*
 * Gives ViewPager pages a cube-like turn: each page rotates about its edge facing the centre page,
 * by 80 degrees per page of offset.
 */
package cyrator.appdrawingcartooncharactersstepbystep;

import android.support.v4.view.ViewPager;
import android.view.View;

public class CubeTransformer implements ViewPager.PageTransformer {

    public void transformPage(View view, float position) {

        if (position <= 0f) {
            view.setPivotX(view.getWidth());
        } else {
            view.setPivotX(0);
        }

        view.setRotationY(position * 80);
    }
}
