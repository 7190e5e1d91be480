/*
 * Supplies an IRatingView that draws each star as a plain ImageView. A star is full (favourite)
 * when it lies at or below the rating and empty (favourite2) otherwise.
 */
package com.xp.xprinting.grade;

import android.content.Context;
import android.widget.ImageView;

import com.example.xlhratingbar_lib.IRatingView;
import com.xp.xprinting.R;

public class SimpleRatingView implements IRatingView {
    @Override
    public int getStateRes(int posi, int state) {
        int res=R.drawable.favourite2;
        switch (state){
            case 0:
                res=R.drawable.favourite2;
                break;
            case 2:
                res=R.drawable.favourite;
                break;
            default:
                break;
        }
        return res;
    }

    @Override
    public int getCurrentState(float rating, int numStars, int position) {
        // Star positions count from 0. For example, rating 3.0 fills positions 0 to 2, while 2.5
        // fills only positions 0 and 1.
        float dis=position+1-rating;
        if (dis<=0){
            return 2;
        }else {
            return 0;
        }

    }

    @Override
    public ImageView getRatingView(Context context, int numStars, int posi) {
        ImageView imageView=new ImageView(context);
        return imageView;
    }
}
