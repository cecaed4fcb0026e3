/*
 * Shows the hello layout as a plain screen without a title bar.
 */
package com.misabex.n9amc.alarm;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.misabex.n9amc.R;

public class ShowMessage extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.hello);
    }
}
