/*
 * Shows three fixed strings, ttnumber, description and address, as rows of listView3; nothing is
 * loaded here.
 */
package com.misabex.n9amc;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class ShowTaskListView extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listview);

        ListView listView3=(ListView)findViewById(R.id.listView3);
        String[] values=new String[] {"ttnumber","description","address"};
        // simple_list_item_1 renders each array entry as one plain text row.
        ArrayAdapter<String>adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, values);

        listView3.setAdapter(adapter);
    }

}
