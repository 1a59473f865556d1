package com.zallarix.prototipoactika2;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * Class that defines a fragment that shows the user the settings to configure.
 */
public class Settings extends DialogFragment {

    private int timeToPlay;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container);
        ImageView ivReturn = view.findViewById(R.id.ivSettingsReturn);
        RadioGroup rgGameTime = view.findViewById(R.id.rgGameTime);
        RadioButton radioButton1 = view.findViewById(R.id.rbTime1);
        RadioButton radioButton2 = view.findViewById(R.id.rbTime2);
        RadioButton radioButton3 = view.findViewById(R.id.rbTime3);
        RadioButton radioButton4 = view.findViewById(R.id.rbTime4);
        RadioButton radioButton5 = view.findViewById(R.id.rbTime5);
        RadioButton radioButton6 = view.findViewById(R.id.rbTime6);

        // We check the RadioButton corresponding to the stored time to play
        switch (timeToPlay) {
            case 30:
                radioButton1.setChecked(true);
                break;
            case 60:
                radioButton2.setChecked(true);
                break;
            case 90:
                radioButton3.setChecked(true);
                break;
            case 120:
                radioButton4.setChecked(true);
                break;
            case 180:
                radioButton5.setChecked(true);
                break;
            case 300:
                radioButton6.setChecked(true);
                break;
        }

        // OnClickListener of the return button
        ivReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing runs onDismiss, which is where the chosen time is handed back.
                dismiss();
            }
        });

        // OnCheckedChangeListener to modify timeToPlay if the RadioButton checked changes
        rgGameTime.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // This maps each id to seconds and must stay in step with the switch above. An
                // unlisted id keeps the previous value.
                switch (checkedId) {
                    case R.id.rbTime1:
                        timeToPlay = 30;
                        break;
                    case R.id.rbTime2:
                        timeToPlay = 60;
                        break;
                    case R.id.rbTime3:
                        timeToPlay = 90;
                        break;
                    case R.id.rbTime4:
                        timeToPlay = 120;
                        break;
                    case R.id.rbTime5:
                        timeToPlay = 180;
                        break;
                    case R.id.rbTime6:
                        timeToPlay = 300;
                        break;
                }
            }
        });

        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set here, before the dialog is created, for it to take effect.
        setStyle(STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
    }

    /**
     * Setter for variable timeToPlay
     * @param timeToPlay (int)
     */
    public void setTimeToPlay(int timeToPlay) {
        this.timeToPlay = timeToPlay;
    }

    /**
     * Creates a new instance of the fragment
     * @param timeToPlay (int)
     * @return (Settings)
     */
    public static Settings newInstance(int timeToPlay){
        Settings settings = new Settings();
        settings.setTimeToPlay(timeToPlay);
        return settings;
    }

    /**
     * Passes the chosen time to the activity when the dialog closes
     * @param dialog
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // A rotation closes the dialog after the activity has gone; the recreated dialog hands it on.
        if (getActivity() == null) return;
        // Pass the timeToPlay to the activity and the category adapter
        MainActivity ma = (MainActivity) getActivity();
        ma.setTimeToPlay(timeToPlay);
        ma.setTimeToPlayAdapter(timeToPlay);
    }
}
