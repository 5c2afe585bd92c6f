/*
 * Wires the call screen's views and click handlers onto a CallVoiceActivity. The constructor finds
 * each view by its numeric id under source, stores typed references in the activity's fields and
 * attaches debounced click listeners that call the matching activity method. Every lookup goes
 * through findRequiredView, which throws when the id is absent, so the layout must contain every
 * id used here. All wiring happens once in the constructor, so the activity's fields can be used
 * as soon as it returns.
 */
package com.sf.iapp.ktyaudio;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CallVoiceActivity_ViewBinding implements Unbinder {
    public CallVoiceActivity_ViewBinding(final CallVoiceActivity target, View source) {
        // The zoom view is both stored and made clickable, so it is fetched once as a plain View
        // and then cast; castView throws if it is not an ImageView.
        View zoomView = Utils.findRequiredView(source, 2131296556, "field 'ivZoom' and method 'clickZoom'");
        target.ivZoom = Utils.castView(zoomView, 2131296556, "field 'ivZoom'", ImageView.class);
        zoomView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickZoom();
            }
        });
        // Views that only need a field use findRequiredViewAsType, which finds and casts in one
        // step.
        target.tvCallStatus = Utils.findRequiredViewAsType(source, 2131296856, "field 'tvCallStatus'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, 2131296898, "field 'tvTime'", TextView.class);
        // Same fetch-then-cast pattern as the zoom view; a tap on the microphone container calls
        // clickAudio.
        View micView = Utils.findRequiredView(source, 2131296597, "field 'llMic' and method 'clickAudio'");
        target.llMic = Utils.castView(micView, 2131296597, "field 'llMic'", LinearLayout.class);
        micView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickAudio();
            }
        });
        target.ivMic = Utils.findRequiredViewAsType(source, 2131296547, "field 'ivMic'", ImageView.class);
        target.tvMic = Utils.findRequiredViewAsType(source, 2131296879, "field 'tvMic'", TextView.class);
        // The speaker container is kept as llSpeaker and its taps go to the activity's speaker
        // method.
        View speakerView = Utils.findRequiredView(source, 2131296600, "field 'llSpeaker' and method 'speaker'");
        target.llSpeaker = Utils.castView(speakerView, 2131296600, "field 'llSpeaker'", LinearLayout.class);
        speakerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.speaker();
            }
        });
        target.ivSpeaker = Utils.findRequiredViewAsType(source, 2131296551, "field 'ivSpeaker'", ImageView.class);
        target.tvSpeaker = Utils.findRequiredViewAsType(source, 2131296894, "field 'tvSpeaker'", TextView.class);
        // The dial number field is stored only and gets no click listener here.
        target.dialNumEditTextView = Utils.findRequiredViewAsType(source, 2131296443, "field 'dialNumEditTextView'", EditText.class);
        // The keyboard label is kept as a field and also opens the keyboard through
        // onClickKeyboard.
        View keyboardView = Utils.findRequiredView(source, 2131296871, "field 'tvKeyboard' and method 'onClickKeyboard'");
        target.tvKeyboard = Utils.castView(keyboardView, 2131296871, "field 'tvKeyboard'", TextView.class);
        keyboardView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickKeyboard();
            }
        });
        target.llDialNum = Utils.findRequiredViewAsType(source, 2131296590, "field 'llDialNum'", LinearLayout.class);
        // The hang-up view is not stored in any field; only its listener is attached, so the
        // reference is dropped after wiring.
        Utils.findRequiredView(source, 2131296592, "method 'hangup'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.hangup();
            }
        });
        // Twelve ids from here on all call clickView with the tapped view, so one handler serves
        // every one of them and tells them apart by the view it receives.
        Utils.findRequiredView(source, 2131296384, "method 'clickView'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickView(v);
            }
        });
        Utils.findRequiredView(source, 2131296385, "method 'clickView'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickView(v);
            }
        });
        Utils.findRequiredView(source, 2131296386, "method 'clickView'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickView(v);
            }
        });
        Utils.findRequiredView(source, 2131296387, "method 'clickView'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickView(v);
            }
        });
        Utils.findRequiredView(source, 2131296388, "method 'clickView'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickView(v);
            }
        });
        Utils.findRequiredView(source, 2131296389, "method 'clickView'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickView(v);
            }
        });
        Utils.findRequiredView(source, 2131296390, "method 'clickView'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickView(v);
            }
        });
        Utils.findRequiredView(source, 2131296391, "method 'clickView'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickView(v);
            }
        });
        Utils.findRequiredView(source, 2131296392, "method 'clickView'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickView(v);
            }
        });
        Utils.findRequiredView(source, 2131296393, "method 'clickView'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickView(v);
            }
        });
        Utils.findRequiredView(source, 2131296395, "method 'clickView'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickView(v);
            }
        });
        Utils.findRequiredView(source, 2131296396, "method 'clickView'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickView(v);
            }
        });
    }

    public void unbind() {
    }
}
