/*
 * Shows a dialog for choosing between English and Hindi and applies that choice to the app's
 * language. When the dialog is bound, the language name stored by LanguageModel decides which
 * radio button starts checked. The layout's own OK button shows a progress dialog and starts a
 * worker thread. That thread reads the checked button's label, sets the default Locale and the
 * resource configuration, stores the choice back through LanguageModel, starts TaskAllocation and
 * closes the dialog. The activity field is cast from the constructor's context, and the other
 * methods dereference it, so the preference needs an Activity context.
 */
package com.misabex.n9amc.alarm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.misabex.n9amc.LogTrace;
import com.misabex.n9amc.R;
import com.misabex.n9amc.TaskAllocation;
import com.misabex.n9amc.model.LanguageModel;

import java.util.Locale;

// language setting dialog preference
public class LanguageSetting extends DialogPreference {

    /**
     * Cast from the constructor's context and used for strings, LanguageModel, the font asset and
     * starting TaskAllocation.
     */
    Activity activity;
    Context context;
    RadioGroup radioGroups;
    RadioButton rbtn1, rbtn2;
    ProgressDialog pd;
    /**
     * Asset path of the font loaded into tf in the constructor.
     */
    String fontPath = "fonts/OpenSansLight.ttf";
    String radio_txt = null;
    String txt = null;
    Intent intent;
    LanguageModel languageModel;
    Typeface tf;

    public LanguageSetting(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With persistence off, persistBoolean on this preference leaves SharedPreferences
        // unchanged, and the language choice is kept through LanguageModel instead.
        setPersistent(false);
        setDialogLayoutResource(R.layout.language_setting);

        try {
            // A non-Activity context makes this cast throw, and the catch only prints it, leaving
            // activity and tf null.
            activity = (Activity) context;
            // Load custom font
            tf = Typeface.createFromAsset(activity.getAssets(), fontPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        builder.setTitle(activity.getString(R.string.setlanguage));
        // Null button texts replace the ones DialogPreference set before calling this method, so
        // the dialog gets no built-in OK or Cancel buttons and the layout's b1 button does the
        // confirming.
        builder.setPositiveButton(null, null);
        builder.setNegativeButton(null, null);
        super.onPrepareDialogBuilder(builder);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        // Because the built-in buttons are cleared, closing through dismiss() or back reports
        // positiveResult as false here.
        persistBoolean(positiveResult);
    }

    // Bind dialog event with radio button
    @Override
    public void onBindDialogView(View view) {
        try {
            radioGroups = (RadioGroup) view.findViewById(R.id.radioGroups);
            languageModel = new LanguageModel(activity);
            // A case-insensitive "Hindi" preselects radioButton2; any other value, null included,
            // preselects radioButton1.
            String chk = languageModel.getLanguageStatus();
            System.out.println("chkkkkkkk===" + chk);
            // Select radio button
            if ("Hindi".equalsIgnoreCase(chk)) {
                rbtn2 = (RadioButton) view.findViewById(R.id.radioButton2);
                rbtn2.setChecked(true);
            } else {
                rbtn1 = (RadioButton) view.findViewById(R.id.radioButton1);
                rbtn1.setChecked(true);
            }

            radioGroups.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {

                    }

                }

            });

        } catch (Exception e) {
            // A failure in the lookups above is logged through LogTrace, and the OK-button wiring
            // below still runs.
            LogTrace.logTrace(getContext(), "" + e.getCause(),
                    "LanguageSetting", "onBindDialogView", "" + e.getMessage());
        }

        // Ok button with click event listener
        Button button = (Button) view.findViewById(R.id.b1);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The progress dialog is cancelable, and the worker calls pd.dismiss() after its
                // try block, so it closes whether the language change succeeds or throws.
                pd = ProgressDialog.show(getContext(), "",
                        "Please wait, language is setting ...", true);
                pd.setCancelable(true);
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            String languageToLoad = null;
                            // The label of the checked button decides the language, not its id:
                            // the code goes from the id to the view, then to its index, then to
                            // the child at that index. If nothing were checked, the id would be -1
                            // and btn would end up null, so getText() would throw and the catch
                            // would log it.
                            int radioVal = radioGroups
                                    .getCheckedRadioButtonId();
                            View rb = radioGroups.findViewById(radioVal);
                            System.out.println("radioVallllllllllllllll " + rb);
                            int checkedIndex = radioGroups.indexOfChild(rb);
                            RadioButton btn = (RadioButton) radioGroups
                                    .getChildAt(checkedIndex);
                            System.out
                                    .println("btnnnnnnnnnnnnnnnnnnnnnnnn "
                                            + btn);
                            String checkedLabel = btn.getText().toString();
                            System.out
                                    .println("rd222222222222222222222222 "
                                            + checkedLabel);
                            // Set current locale to Hindi
                            if ("Hindi".equals(checkedLabel)) {
                                languageToLoad = "hi";
                                Locale locale = new Locale(languageToLoad);
                                Locale.setDefault(locale);
                                // A fresh Configuration carrying only this locale is applied to
                                // the context's resources, so strings resolved afterwards use the
                                // chosen language.
                                Configuration config = new Configuration();
                                config.locale = locale;
                                getContext()
                                        .getResources()
                                        .updateConfiguration(
                                                config,
                                                getContext().getResources()
                                                        .getDisplayMetrics());
                                setDialogLayoutResource(R.layout.language_setting);
                                languageModel = new LanguageModel(activity);
                                // Stores the name that onBindDialogView compares on the next bind
                                // to preselect a button.
                                languageModel.upadateLanguage("Hindi");
                                intent = new Intent();
                                intent.setClass(getContext(),
                                        TaskAllocation.class);
                                // TaskAllocation is started after the resources are updated, so it
                                // loads its strings in the new language before this dialog closes.
                                activity.startActivity(intent);
                                getDialog().dismiss();
                            } else {

                                // The same steps as the Hindi branch, with "en" and "English".
                                languageToLoad = "en";
                                Locale locale = new Locale(languageToLoad);
                                Locale.setDefault(locale);
                                Configuration config = new Configuration();
                                config.locale = locale;
                                getContext()
                                        .getResources()
                                        .updateConfiguration(
                                                config,
                                                getContext().getResources()
                                                        .getDisplayMetrics());
                                setDialogLayoutResource(R.layout.language_setting);
                                languageModel = new LanguageModel(activity);
                                languageModel.upadateLanguage("English");
                                intent = new Intent();
                                intent.setClass(getContext(),
                                        TaskAllocation.class);
                                activity.startActivity(intent);
                                getDialog().dismiss();
                            }

                            // The two-second pause comes after the relaunch and keeps the progress
                            // dialog up until pd.dismiss() below.
                            Thread.sleep(2000);
                        } catch (Exception e) {
                            LogTrace.logTrace(getContext(), "" + e.getCause(),
                                    "LanguageSetting", "onBindDialogView", ""
                                            + e.getMessage());
                        }
                        pd.dismiss();
                    }

                }).start();
            }
        });

        super.onBindDialogView(view);
    }

}
