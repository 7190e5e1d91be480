/*
 * Fills a star from half coverage up: rating 2.5 fills position 2, since 3 - 2.5 = 0.5.
 */
package com.xp.xprinting.grade;

public class SimpleRatingView2 extends SimpleRatingView {
    @Override
    public int getCurrentState(float rating, int numStars, int position) {
       float dis=position+1-rating;
        if (dis<=0.5){
            return 2;
        }else {
            return 0;
        }
    }
}
