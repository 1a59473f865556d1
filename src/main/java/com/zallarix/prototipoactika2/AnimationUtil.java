/*
 * Plays a one-second entry animation on a RecyclerView row: the row slides into place from 200
 * pixels below or above while it shakes sideways with shrinking swings.
 */
package com.zallarix.prototipoactika2;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;

//efecto que se añade al presentar tarjetas principales
class AnimationUtil {
    static void animate(RecyclerView.ViewHolder holder, boolean goesDown) {

        AnimatorSet animatorSet = new AnimatorSet();

        //movimiento en Y
        ObjectAnimator animatorTranslateY = ObjectAnimator
                .ofFloat(holder.itemView, "TranslationY", goesDown ? 200 : -200, 0);
        animatorTranslateY.setDuration(1000);

        //movimiento en X
        ObjectAnimator animatorTranslateX = ObjectAnimator
                .ofFloat(holder.itemView, "TranslationX", -50, 50, -30, 30, -20, 20, -10, 10, 0);
        animatorTranslateX.setDuration(1000);

        // Both animators last 1000 ms, so the slide and the shake end together.
        animatorSet.playTogether(animatorTranslateX,animatorTranslateY);
        animatorSet.start();
    }
}
