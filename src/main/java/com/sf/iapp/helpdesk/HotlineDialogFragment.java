/*
 * Shows a dialog of hotline contact details: country name, service title and hours, local and
 * overseas phone numbers, and a service email. Each phone or email row is hidden when its value is
 * null or empty. setHotlineInfo must be called before the view is created, because onCreateView
 * reads the stored info only once. Tapping a phone icon reduces the shown number to digits with an
 * optional plus and opens the dialer. The close icon and the confirm button both dismiss the
 * dialog, and onStart sizes the window.
 */
package com.sf.iapp.helpdesk;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.hyphenate.helpdesk.R;
import com.sf.iapp.device.EventBroadcaster;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HotlineDialogFragment extends DialogFragment {
    /**
     * Kept only in this field, not in the arguments or saved state, so it is null after the system
     * recreates the fragment. In that case the layout shows without data.
     */
    private HotlineBean.HotLineInfo hotlineInfo = null;

    private View.OnClickListener dismissListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            HotlineDialogFragment.this.dismiss();
        }
    };

    /**
     * ACTION_DIAL opens the dialer with the number filled in and needs no call permission; a
     * tracking event is sent first.
     */
    private void dialNumber(String phoneNumber) {
        EventBroadcaster.sendTrackEvent("service_click_call");
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        startActivity(intent);
    }

    public void setHotlineInfo(HotlineBean.HotLineInfo hotlineInfo) {
        this.hotlineInfo = hotlineInfo;
    }

    // keeps only digit runs (with an optional leading '+') from the given text
    private String extractPhoneNumber(String phone) {
        String pn = phone.replaceAll(" ", "");
        // Example: "+86 400 123" loses its spaces and becomes "+86400123". In "Tel: 95-338" the
        // runs "95" and "338" are joined into "95338". Text with no digits gives an empty string.
        Pattern pattern = Pattern.compile("(\\+?)(\\d+)");
        Matcher matcher = pattern.matcher(pn);

        String result = "";
        while (matcher.find()) {
            result += matcher.group();
        }
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // requestFeature has to be called before the dialog's content is set, so it runs first in
        // onCreateView.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        Bundle args = getArguments();
        if (args != null) {
            // The arguments are only logged; all data shown comes from hotlineInfo.
            Log.i("HelpdeskLog", "点击获取数据" + args.getString("title"));
        }

        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View v = inflater.inflate(2131492973, null);
        ImageView ivClose = (ImageView) v.findViewById(R.id.iv_close);
        TextView tvCountryName = v.findViewById(R.id.tv_country_name);
        TextView tvServiceTitle = v.findViewById(R.id.tv_service_title);
        TextView tvServiceTime = v.findViewById(R.id.tv_service_time);
        TextView tvContactTitle = v.findViewById(R.id.tv_contact_title);

        RelativeLayout rlLocalCall = v.findViewById(R.id.rl_local_call);
        ImageView ivLocalCall = v.findViewById(R.id.iv_local_call);
        TextView tvLocalCall = v.findViewById(R.id.tv_local_call);
        TextView tvLocalCallTitle = v.findViewById(R.id.tv_local_call_title);

        RelativeLayout rlOverseaCall = v.findViewById(R.id.rl_oversea_call);
        ImageView ivOverseaCall = v.findViewById(R.id.iv_oversea_call);
        TextView tvOverseaCall = v.findViewById(R.id.tv_oversea_call);
        TextView tvOverseaCallTitle = v.findViewById(R.id.tv_oversea_call_title);

        RelativeLayout rlServiceEmail = v.findViewById(R.id.rl_service_email);
        TextView tvServiceEmail = v.findViewById(R.id.tv_service_email);
        Button btnConfirm = (Button) v.findViewById(R.id.btn_confirm);

        ivClose.setOnClickListener(dismissListener);
        btnConfirm.setOnClickListener(dismissListener);


        HotlineBean.HotLineInfo hl = this.hotlineInfo;

        if (hl != null) {
            // A null country name or button title keeps the layout's own text. The three title and
            // time fields are set even when null, which leaves them empty.
            if (hl.getCountryName() != null) tvCountryName.setText(hl.getCountryName());
            tvServiceTitle.setText(hl.getServiceTitle());
            tvServiceTime.setText(hl.getServiceTime());
            tvContactTitle.setText(hl.getContactTitle());
            if (hl.getBtnTitle() != null) btnConfirm.setText(hl.getBtnTitle());

            // A null or empty number hides the whole row, call icon included, so that icon's click
            // listener cannot fire.
            if (hl.getLocalCall() == null || hl.getLocalCall().length() == 0) {
                rlLocalCall.setVisibility(View.GONE);
            } else {
                tvLocalCallTitle.setText(hl.getLocalCallTitle());
                tvLocalCall.setText(hl.getLocalCall());
            }

            if (hl.getOverseaCall() == null || hl.getOverseaCall().length() == 0) {
                rlOverseaCall.setVisibility(View.GONE);
            } else {
                tvOverseaCallTitle.setText(hl.getOverseaCallTitle());
                tvOverseaCall.setText(hl.getOverseaCall());
            }

            if (hl.getServiceEmail() == null || hl.getServiceEmail().length() == 0) {
                rlServiceEmail.setVisibility(View.GONE);
            } else {
                tvServiceEmail.setText(hl.getServiceEmail());
            }
        }

        ivLocalCall.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String pn = tvLocalCall.getText().toString();
                pn = pn.replaceAll(" ", "");
                // The dialed number is extracted from the text shown on screen; if it has no
                // digits, tapping does nothing.
                String number = tvLocalCall.getText().toString();
                number = extractPhoneNumber(number);

                if (number.length() > 0) dialNumber(number);
            }
        });

        ivOverseaCall.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String number = tvOverseaCall.getText().toString();
                number = extractPhoneNumber(number);

                if (number.length() > 0) dialNumber(number);
            }
        });
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Makes the window transparent and full-width, with height wrapping the content and
            // the dialog centered on screen.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;

            getDialog().getWindow().setAttributes(lp);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
