package com.valsavan.almusabaha;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsavan.almusabaha.LogClass.LogAdapter;
import com.valsavan.almusabaha.LogClass.LogHandler;

/**
 * Lists the daily log; LogAdapter writes the total of all entries into text_log_dollar.
 */
public class ActivityLog extends AppCompatActivity {

    public static TextView text_log_dollar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log);
        // Set before the adapter binds any row.
        text_log_dollar = findViewById(R.id.text_log_dollar);

        RecyclerView recyclerView = findViewById(R.id.recycler_log);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new LogAdapter(new LogHandler(this).readLogs(), this));
    }
}
