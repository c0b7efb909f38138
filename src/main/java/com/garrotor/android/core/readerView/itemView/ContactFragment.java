/*
 * Builds a thank-you screen in code rather than from layout XML. It is a centered vertical column
 * that holds an HTML-formatted message and a tappable box with a contact label, both tinted with
 * colors from ApiConfig through applyTheme and applyBackground. A tap on the box sends a fixed
 * subject and the feedback address to whatever ReaderTapListener was set. The listener must be set
 * before the tap and is dropped in onDestroy.
 */
package com.garrotor.android.core.readerView.itemView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrotor.android.core.AppResources;
import com.garrotor.android.core.readerView.a.ReaderTapListener;
import com.garrotor.android.core.serviceAPI.ApiConfig;
import com.garrotor.android.core.util.DeviceUtils;

/**
 * Fragment showing the thank-you text and a "Contact us" button.
 */
public class ContactFragment extends Fragment {

    /**
     * Receives contact taps; it is null until setListener is called and null again after
     * onDestroy, and taps are then ignored.
     */
    private ReaderTapListener listener;
    private Context context;

    public void setListener(ReaderTapListener listener2) {
        listener = listener2;
    }

    /**
     * The null check lets a tap that arrives before setListener or after onDestroy pass without
     * failing.
     */
    private void notifyListener(String subject, String link, String uri) {
        if (listener != null) {
            listener.onLinkTapped(subject, link, uri);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context is kept here because onCreateView builds every view with it, and the
        // fragment lifecycle always runs onCreate first.
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Create the "Contact us" screen

        LinearLayout rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(params);

        TextView text = new TextView(context);
        // Builds the text that replaces the placeholder "color=><" in the thank-you resource. With
        // partnerId "1a2b3c" and magazineName "Mag", agroup is color="#1a2b3c">Mag <, so a
        // fragment such as <font color=></font> becomes <font color="#1a2b3c">Mag </font>.
        String agroup = "color=" + "\"#" + ApiConfig.partnerId + "\"" + ">"
                + ApiConfig.magazineName + " " + "<";
        // Every "#ffffff" in the resource text also becomes "#333333", so text meant to be white
        // stays readable on the white background set below.
        String format = getString(AppResources.StringRes.zinio_thanks_text_core).replace("color=><", agroup)
                .replace("#ffffff", "#333333");

        rootLayout.setBackgroundColor(Color.parseColor("#ffffff"));

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        text.setText(Html.fromHtml(format));

        text.setLayoutParams(layoutParams);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(17);

        LinearLayout waitingLayout = new LinearLayout(context);
        // The box is half the screen width, for example 540 px on a 1080 px wide screen, and its
        // height follows its text.
        LinearLayout.LayoutParams waitingParam = new LinearLayout.LayoutParams(
                DeviceUtils.getScreenSize(context).x / 2,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        waitingParam.setMargins(0, 30, 0, 0);
        waitingLayout.setLayoutParams(waitingParam);
        waitingLayout.setGravity(Gravity.CENTER);
        // This selector is replaced by the rounded drawable from the later applyBackground call,
        // which runs after this line.
        waitingLayout.setBackgroundResource(AppResources.DrawableRes.contact_us_selector);

        TextView linkTextView = new TextView(context);
        waitingParam.setMargins(0, 30, 0, 0);
        waitingParam.gravity = Gravity.CENTER;
        linkTextView.setTextSize(17);
        // Color.parseColor throws IllegalArgumentException unless it gets a valid color such as
        // "#rrggbb", so partnerCode must hold bare hex digits; the same holds for partnerId
        // everywhere below.
        linkTextView.setTextColor(Color.parseColor("#" + ApiConfig.partnerCode));

        linkTextView.setGravity(Gravity.CENTER);
        linkTextView.setText(AppResources.StringRes.contactUsCore);
        linkTextView.setPadding(15, 30, 15, 30);

        // linkTextView is a TextView and not a Button, so applyTheme only sets its text color to
        // partnerCode and the flag has no effect.
        applyTheme(linkTextView, false);
        applyBackground(waitingLayout, true);

        waitingLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String subject = "Question and Feedback";
                // The third argument is empty, so the listener gets only the subject and the
                // address.
                notifyListener(subject, ApiConfig.feedbackEmail, "");
            }
        });

        rootLayout.addView(text);
        waitingLayout.addView(linkTextView);
        rootLayout.addView(waitingLayout);

        return rootLayout;

    }

    /**
     * Fills the view with the partnerId color and draws a 5 px stroke in the same color with a 5
     * px corner radius, so only the rounded shape shows. When isGradient is false the view gets a
     * plain fill with square corners instead. A null view is skipped.
     */
    public void applyBackground(View v, boolean isGradient) {
        // Apply color to the header color
        if (v != null) {
            GradientDrawable gradient = new GradientDrawable();
            gradient.setCornerRadius(5f);
            gradient.setStroke(5, Color.parseColor("#" + ApiConfig.partnerId));
            gradient.setColor(Color.parseColor("#" + ApiConfig.partnerId));

            if (isGradient)
                v.setBackgroundDrawable(gradient);
            else
                v.setBackgroundColor(Color.parseColor("#" + ApiConfig.partnerId));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the listener means a tap after destroy reaches nobody.
        listener = null;
    }

    /**
     * Chooses the styling by runtime type. Button is tested before TextView because Button extends
     * TextView; if the two branches were swapped, buttons would only get a text color. Layouts get
     * a flat partnerId background, and a null view is ignored.
     */
    public void applyTheme(View v, Boolean isButton) {
        // Apply color to the header color
        if (v != null) {
            if (v instanceof Button) {
                ((Button) v).setTextColor(Color.parseColor("#"
                        + ApiConfig.partnerCode));

                GradientDrawable gradient = new GradientDrawable();
                gradient.setCornerRadius(5f);
                gradient.setStroke(5, Color.parseColor("#" + ApiConfig.partnerId));
                gradient.setColor(Color.parseColor("#" + ApiConfig.partnerId));

                // Only this branch reads isButton: true gives the rounded drawable and false gives
                // a flat fill.
                if (isButton)
                    ((Button) v).setBackgroundDrawable(gradient);
                else
                    ((Button) v).setBackgroundColor(Color.parseColor("#"
                            + ApiConfig.partnerId));
            } else if (v instanceof TextView) {
                ((TextView) v).setTextColor(Color.parseColor("#"
                        + ApiConfig.partnerCode));

            } else if (v instanceof RelativeLayout) {
                ((RelativeLayout) v).setBackgroundColor(Color
                        .parseColor("#" + ApiConfig.partnerId));

            } else if (v instanceof LinearLayout) {
                ((LinearLayout) v).setBackgroundColor(Color.parseColor("#"
                        + ApiConfig.partnerId));
            } else if (v instanceof ProgressBar) {
                // Replaces the progress drawable with a shape colored partnerId, wrapped in a
                // ClipDrawable anchored on the left and clipped horizontally, so the filled width
                // follows the progress level.
                ProgressBar progressB = (ProgressBar) v;
                ShapeDrawable rect = new ShapeDrawable(new RoundRectShape(
                        new float[]{0, 0, 0, 0, 0, 0, 0, 0}, new RectF(), new float[]{
                        0, 0, 0, 0, 0, 0, 0, 0}));
                rect.setBounds(0, 0, 0, 0);
                rect.getPaint().setColor(Color.parseColor("#" + ApiConfig.partnerId));
                ClipDrawable d = new ClipDrawable(rect, Gravity.LEFT,
                        ClipDrawable.HORIZONTAL);

                progressB.setProgressDrawable(d);
                progressB.invalidate();
            }
        }
    }
}
