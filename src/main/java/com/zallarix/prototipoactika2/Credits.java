/*
 * Shows the app's credits in a full-screen dialog with no action bar, and closes it when the user
 * taps the return image.
 */
package com.zallarix.prototipoactika2;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Class that defines a fragment that shows the user the credits of the app.
 */
public class Credits extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_credits, container);
        ImageView ivReturn = view.findViewById(R.id.ivCreditsReturn);

        // OnClickListener of the return button
        ivReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() removes the dialog together with its fragment, so the fragment manager
                // no longer finds it under the tag it was shown with ("Credits" in MenuTest).
                dismiss();
            }
        });

        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run in onCreate, before the dialog is built, because DialogFragment
        // reads the style and theme only when it creates its dialog; calling it later would leave
        // the default, smaller dialog look.
        setStyle(STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
    }
}
