/*
 * Entry screen that loads three typefaces from assets and then picks one of two paths. If
 * SharePreference.checkfirstAttemp returns false, it opens Dashboard after 3000 ms. If it returns
 * true, it shows a non-cancelable terms dialog. The dialog's OK button records acceptance and
 * moves on only when its checkbox is ticked; otherwise it stores true again so the dialog returns
 * on the next launch. ViewDialog is an inner class, so it uses this activity's typefaces and
 * preference helper, which onCreate loads before the dialog is built.
 */
package velvevio.unlock.iphone.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import velvevio.unlock.iphone.R;
import velvevio.unlock.iphone.SharePreference.SharePreference;

public class SplashScreen extends AppCompatActivity {

    /**
     * Loaded in onCreate before any dialog is built; ViewDialog applies them to its text views.
     */
    public Typeface firsBold;
    public Typeface firsMedium;

    private Typeface thin;

    /**
     * This one instance reads the first-run flag here and writes it from the dialog's OK button.
     */
    SharePreference checkFirstAttempsReference;
    Boolean checkfirtattempt;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);

        firsBold = Typeface.createFromAsset(getAssets(), "TT Firs Bold [TheFontsMaster.com].otf");
        firsMedium = Typeface.createFromAsset(getAssets(), "TT Firs Medium [TheFontsMaster.com].otf");
        thin = Typeface.createFromAsset(getAssets(), "TT Firs Thin [TheFontsMaster.com].otf");

        checkFirstAttempsReference = new SharePreference();
        checkfirtattempt = checkFirstAttempsReference.checkfirstAttemp(this);

        // True means the terms dialog is shown, and navigation waits for the user to accept.
        if (checkfirtattempt) {

            new ViewDialog().showDialog(SplashScreen.this, "some error here");

        } else {

            // No dialog: Dashboard opens after 3000 ms and the splash finishes, so Back does not
            // return to it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(SplashScreen.this, Dashboard.class));
                    SplashScreen.this.finish();
                }
            }, 3000);

        }

    }


    /**
     * Non-static inner class, tied to the enclosing SplashScreen for its typefaces, resources and
     * preference helper.
     */
    public class ViewDialog {



        /**
         * Builds the terms dialog from term_conditions, centred and with a transparent background.
         * The OK button starts in the not-agreed colour.
         */
        public void showDialog(Activity activity, String msg) {


            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            // Back presses and outside taps cannot dismiss it, so the only way out is through the
            // OK button with the box ticked.
            dialog.setCancelable(false);


            dialog.setContentView(R.layout.term_conditions);
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;

            Button okay = dialog.findViewById(R.id.okay);

            CheckBox checkBox = dialog.findViewById(R.id.checkbox);
            TextView aggrement = dialog.findViewById(R.id.aggrement);
            TextView dialogText = dialog.findViewById(R.id.dialog_text);


            aggrement.setTypeface(firsMedium);
            // Lets a long agreement text scroll inside its own TextView.
            aggrement.setMovementMethod(new ScrollingMovementMethod());


            okay.setTypeface(firsBold);
            checkBox.setTypeface(firsBold);
            dialogText.setTypeface(firsBold);

            okay.setTextColor(SplashScreen.this.getResources().getColor(R.color.notaggreed));

            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Colour and clickability of OK change together, following the checkbox state.
                    if (((CheckBox) v).isChecked()) {
                        okay.setTextColor(getResources().getColor(R.color.HeadingColor));
                        okay.setClickable(true);
                    } else {
                        okay.setTextColor(getResources().getColor(R.color.notaggreed));
                        okay.setClickable(false);
                    }

                }
            });
            okay.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Ticked: storing false makes later launches skip the dialog, and Dashboard
                    // opens 1500 ms after the dismiss.
                    if (checkBox.isChecked()) {
                        checkFirstAttempsReference.insertfirstattempts(SplashScreen.this, false);
                        dialog.dismiss();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                startActivity(new Intent(SplashScreen.this, Dashboard.class));
                                SplashScreen.this.finish();
                            }
                        }, 1500);
                    } else {
                        // Unticked: stores true so the dialog still appears next launch. The
                        // dialog stays open.
                        checkFirstAttempsReference.insertfirstattempts(SplashScreen.this, true);
                    }
                }
            });


            dialog.show();

        }
    }







}
