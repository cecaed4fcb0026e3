/*
 * Shows a dialog for changing the user's password and starts the request that sends the change.
 * The constructor builds the service base URL from two string resources and reads the user key
 * once through LoginValidate. On binding, the layout's own buttons take over: cancel closes the
 * dialog, and OK checks connectivity with InternetStatus and requires both fields to be non-empty.
 * It then hands the key, URL and both passwords to ChangePasswordRSService and closes the dialog.
 * An empty field or a failed isLinked check shows a Toast with a resource message instead.
 */
package com.misabex.n9amc.alarm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.misabex.n9amc.InternetStatus;
import com.misabex.n9amc.R;
import com.misabex.n9amc.model.LoginValidate;
import com.misabex.n9amc.services.ChangePasswordRSService;

// set the change password preference 
public class OptionDialogPreference extends DialogPreference {
    Activity activity;
    EditText oldPasswordedit, newpasswordedit;
    Button pincancel_but,pinok_but;
    String fontPath = "fonts/OpenSansLight.ttf";
    Typeface tf;
    /**
     * Both values are filled once in the constructor and passed unchanged to each
     * ChangePasswordRSService.
     */
    String base_Url_format,user_key;
    InternetStatus internateStatus;
    LoginValidate loginValidate;

    public OptionDialogPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setPersistent(false);
        setDialogLayoutResource(R.layout.credential);
        try {
            // Get current context
            activity = (Activity) context;
            tf =Typeface.createFromAsset(activity.getAssets(), fontPath);
            String base_Url = context.getString(R.string.url_path);
            String live_url = context.getString(R.string.live_url);
            // The order matters: live_url comes first and url_path is appended to it.
            base_Url_format = live_url+base_Url;
            loginValidate = new LoginValidate(context);
            // open() must come before getUserKey and close() after it; because the key is read
            // only here, a later change of user is not seen by this instance.
            loginValidate.open();
            user_key = loginValidate.getUserKey();
            loginValidate.close();

        } catch (Exception e) {
            // On failure the stack trace is printed, and tf, base_Url_format or user_key may stay
            // null.
            e.printStackTrace();
        }
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        // Set the title of dialog
        builder.setTitle(activity.getResources().getString(R.string.changepwd));
        // Null texts replace the default dialog buttons, so pinok_but and pincancel_but in the
        // layout handle closing.
        builder.setPositiveButton(null, null);
        builder.setNegativeButton(null, null);
        super.onPrepareDialogBuilder(builder);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        persistBoolean(positiveResult);
    }

    @Override
    public void onBindDialogView(View view) {
        // password fields
        oldPasswordedit = (EditText) view.findViewById(R.id.oldPasswordedit);
        oldPasswordedit.setTypeface(tf);
        newpasswordedit = (EditText) view.findViewById(R.id.newpasswordedit);
        newpasswordedit.setTypeface(tf);

        pincancel_but = (Button) view.findViewById(R.id.pincancel_but);
        pincancel_but.setTypeface(tf);
        pincancel_but.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
        pinok_but = (Button) view.findViewById(R.id.pinok_but);
        pinok_but.setTypeface(tf);
        pinok_but.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                try{
                      internateStatus = new InternetStatus();
                      // There are two connectivity checks, isLinked and then isInternetOn; a
                      // failed isLinked shows the no_internet Toast.
                      if( internateStatus.isLinked(activity)){
                          if( internateStatus.isInternetOn(activity)){
                        String old_password = oldPasswordedit.getText().toString();
                        String new_password = newpasswordedit.getText().toString();
                        // The old password is checked first, so if both fields are empty only
                        // old_pwd_blank is shown. Input is not trimmed, so a field holding only
                        // spaces counts as filled.
                        if (!"".equals(old_password)) {
                            if (!"".equals(new_password)) {
                                ChangePasswordRSService rs = new ChangePasswordRSService(
                                        activity, user_key,
                                        base_Url_format, new_password, old_password);
                                rs.execute();
                                // The dialog closes right after execute() returns, without waiting
                                // for any result shown here.
                                getDialog().dismiss();
                            } else {
                                Toast.makeText(activity, activity.getResources().getString(R.string.new_pwd_blank),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(activity, activity.getResources().getString(R.string.old_pwd_blank),
                                    Toast.LENGTH_SHORT)
                                    .show();
                        }
                        }
                      }else{
                          Toast.makeText(activity, activity.getResources().getString(R.string.no_internet),
                                  Toast.LENGTH_SHORT)
                                  .show();
                      }
                      
                }catch(Exception e){
                    // An exception in the handler is printed and the dialog stays open.
                    e.printStackTrace();
                }
            }
        });

        super.onBindDialogView(view);
    }
}
