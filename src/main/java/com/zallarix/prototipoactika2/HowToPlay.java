/*
 * Shows a full-screen dialog of swipeable instruction pages with a row of dot indicators beneath
 * them. onCreateView inflates the layout, attaches an InstructionAdapter to the ViewPager and
 * draws the dots for page 0. A page-change listener redraws the dots on each selection, and the
 * return image dismisses the dialog. The Context set through newInstance feeds both the adapter
 * and the dot views.
 */
package com.zallarix.prototipoactika2;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class HowToPlay extends DialogFragment {
    private Context context;
    private InstructionAdapter instructionAdapter;
    private LinearLayout dotsLayout;

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Factory that sets the context before the fragment is shown, since onCreateView needs it for
     * the adapter.
     */
    public static HowToPlay newInstance(Context context) {
        HowToPlay howToPlay = new HowToPlay();
        howToPlay.setContext(context);
        return howToPlay;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.how_to_play, container, false);
        ImageView returnHowToPlayImageView = view.findViewById(R.id.ivHowToPlayReturn);

        ViewPager viewPager = view.findViewById(R.id.vpInstructions);
        // Created before addBottomDots(0) below, which reads its page count.
        instructionAdapter = new InstructionAdapter(context);
        viewPager.setAdapter(instructionAdapter);

        dotsLayout = view.findViewById(R.id.llDots);

        // Draws the initial dots with the first page highlighted, because onPageSelected fires
        // only on later selections.
        addBottomDots(0);

        returnHowToPlayImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                addBottomDots(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        // Recreated by the system without newInstance: the host is the context.
        if (savedInstanceState != null) context = getContext();
    }

    /**
     * Rebuilds every dot from scratch on each call: it removes the old dots, adds one per adapter
     * page, then marks currentPage. currentPage must be below the page count, for example 0 to 6
     * for the seven instruction pages.
     */
    private void addBottomDots(int currentPage) {
        ImageView[] dots = new ImageView[instructionAdapter.getCount()];

        dotsLayout.removeAllViews();
        for (int indexDots = 0; indexDots < dots.length; indexDots++) {
            dots[indexDots] = new ImageView(context);
            dots[indexDots].setImageResource(android.R.drawable.radiobutton_off_background);
            // getColor(int, Theme) exists only from API 23, so older versions fall back to a fixed
            // gray.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                dots[indexDots].setColorFilter(getResources().getColor(R.color.colorAccent, null));
            } else {
                dots[indexDots].setColorFilter(Color.GRAY);
            }
            dots[indexDots].setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // The params are read back and cast so the margins apply to LinearLayout params. The
            // margins are 5 raw pixels, not dp.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dots[indexDots].getLayoutParams();
            params.setMargins(5, 5, 5, 5);
            dots[indexDots].setLayoutParams(params);

            dotsLayout.addView(dots[indexDots]);
        }

        // Guards the empty case so dots[currentPage] is never read from a zero-length array.
        if (dots.length > 0) {
            dots[currentPage].setImageResource(android.R.drawable.radiobutton_on_background);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                dots[currentPage].setColorFilter(getResources().getColor(R.color.colorPrimaryDark, null));
            } else {
                dots[currentPage].setColorFilter(Color.BLACK);
            }
        }

    }
}
