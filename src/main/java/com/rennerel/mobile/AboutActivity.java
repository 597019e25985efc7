/*
 * Shows the About screen: a toolbar whose back arrow closes the activity, a version label, and two
 * text views whose layout text is parsed as HTML so their links respond to taps and show without
 * underlines.
 */
package com.rennerel.mobile;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.rennerel.mobile.classes.MsgBox;
import com.rennerel.mobile.classes.Preferences;
import com.rennerel.mobile.classes.StringUtil;

public class AboutActivity extends AppCompatActivity {

    TextView txtVersion;
    Toolbar toolbar;
    TextView txtTermsAndConditions;
    TextView txtPrivacyLink;

    Activity activity = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(Preferences.getTheme(this));
        setContentView(R.layout.activity_about);
        try{
            setupUI();
        }catch (Exception e){
            // Any failure while building the screen is shown to the user as a message box instead
            // of crashing the activity.
            MsgBox.show(this,e.getMessage());
        }
    }

    private void setupUI(){
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.menu_about));
            // Tapping the toolbar's up arrow finishes this activity, which returns to whatever
            // screen started it.
            toolbar.setNavigationOnClickListener(view -> {
                finish();
            });
        };

        txtTermsAndConditions = findViewById(R.id.txtTermsAndConditions);
        txtVersion = findViewById(R.id.txtVersion); //sets the current Version
        // The version shown is this fixed string; it is not read from the installed package.
        txtVersion.setText("1.0.5");

        txtPrivacyLink = findViewById(R.id.txtPrivacyLink);
        // The text from the layout is treated as HTML markup, so anchor tags in it become
        // clickable links once parsed.
        String linkText = txtPrivacyLink.getText().toString();
        // LinkMovementMethod lets taps on link spans open them; it also makes the TextView keep
        // its text as a Spannable, which the casts further down rely on.
        txtPrivacyLink.setMovementMethod(LinkMovementMethod.getInstance());
        // FROM_HTML_MODE_LEGACY exists from Android N; older versions use the single-argument
        // fromHtml.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            txtPrivacyLink.setText(Html.fromHtml(linkText, Html.FROM_HTML_MODE_LEGACY));
        }else {
            txtPrivacyLink.setText(Html.fromHtml(linkText));
        }


        String termsAndConditions = txtTermsAndConditions.getText().toString();
        txtTermsAndConditions.setMovementMethod(LinkMovementMethod.getInstance());
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            txtTermsAndConditions.setText(Html.fromHtml(termsAndConditions, Html.FROM_HTML_MODE_LEGACY));
        }else {
            txtTermsAndConditions.setText(Html.fromHtml(termsAndConditions));
        }

        //remove underline
        StringUtil.stripUnderlines((Spannable) txtPrivacyLink.getText());
        // Both casts work only after the movement methods and HTML text above are set, so this
        // step must stay last.
        StringUtil.stripUnderlines((Spannable) txtTermsAndConditions.getText());

    }
}
