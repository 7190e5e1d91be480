// Stand-in for XLHRatingBar 2.x (com.example.xlhratingbar_lib.IRatingView): supplies the star views and their images.
package com.example.xlhratingbar_lib;

import android.content.Context;
import android.widget.ImageView;

public interface IRatingView {
    /** Image of the star at posi in the given state (0 empty, 1 half, 2 full). */
    int getStateRes(int posi, int state);

    /** State of the star at position for this rating. */
    int getCurrentState(float rating, int numStars, int position);

    /** A new view for the star at posi. */
    ImageView getRatingView(Context context, int numStars, int posi);
}
