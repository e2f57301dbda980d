/*
 * Shows stored log entries in a RecyclerView, one row_log row per entry, each with its date text
 * and its value grouped by thousands. Each bind also sums the values of every entry in the list.
 * It writes that total into the static text view ActivityLog.text_log_dollar, scaled to thousands,
 * millions or larger and followed by an Arabic unit word and a dollar sign. The adapter reads the
 * caller's list directly, so the rows and the total reflect whatever that list holds when binding
 * runs.
 */
package com.valsavan.almusabaha.LogClass;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valsavan.almusabaha.ActivityLog;
import com.valsavan.almusabaha.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class LogAdapter extends RecyclerView.Adapter<LogAdapter.ViewHolder> {

    /**
     * Held by reference: getItemCount, row binding and the total all read this same list.
     */
    private ArrayList<LogModal> logModalArrayList;
    private Context context;
    public static SharedPreferences Shared_Dollar;
    private int intDollar;

    // constructor for our log adapter.
    public LogAdapter(ArrayList<LogModal> logModalArrayList, Context context) {
        this.logModalArrayList = logModalArrayList;
        this.context = context;
    }

    @Override
    public LogAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // this method is called when we create our view for our adapter.
// below line is to get layout inflater for out layout file.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_log, parent, false);
        return new LogAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // this method is called when we bind our view with adapter.
// below two lines is to set data to each item of our recycler views.
        LogModal modal = logModalArrayList.get(position);
        holder.time_log.setText(modal.getLogTime());
        Shared_Dollar=context.getSharedPreferences("Shared_Dollar",Context.MODE_PRIVATE);
        intDollar =Shared_Dollar.getInt("Int_Shared_Dollar",0);
        // English symbols keep the comma as the grouping separator whatever the device locale, and
        // the pattern shows no decimals, so 12345.0 appears as 12,345.
        DecimalFormat formatter = new DecimalFormat("#,###", new DecimalFormatSymbols(Locale.ENGLISH));
        String yourFormattedString = formatter.format(modal.getLogCount());
        holder.price_log.setText(yourFormattedString);

        // the total of all entries is shown in the activity's summary view
        float totalCount = 0;
        // The whole list is summed again on every row bind, so the total stays current, but each
        // bind costs time in proportion to the list size.
        for(int i = 0; i< logModalArrayList.size(); i++) {
            totalCount += logModalArrayList.get(i).getLogCount();

        }
        mNumberAllDollar(ActivityLog.text_log_dollar, totalCount);
        }
    /**
     * Chooses a scale by range. Values under 1000 print as they are; larger ones are divided by
     * 1000, a million, a billion or a trillion and get the matching unit word. The 0.### pattern
     * with US symbols keeps at most three decimals and drops trailing zeros, so 2500 becomes 2.5
     * followed by the thousand word. A negative value fits no range and reaches the last branch.
     */
    private void mNumberAllDollar(TextView tv, float number) {
        String text = "";

        DecimalFormat df;
        df = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
        df.applyPattern("0.###");

        // Each comparison widens these long limits to float, so a value of exactly 1000000 falls
        // into the million branch, not the thousand one.
        long thousand = 1000L;
        long million = 1000000L;
        long Billion = 1000000000L;
        long Trillion = 1000000000000L;

        if ((number >= 0) && (number < thousand)) {
            text = df.format(number);
            tv.setText(text);

        } else if ((number >= thousand) && (number < million)) {
            text = df.format((number / thousand));
            tv.setText(text + " الف $" + " ");

        } else if ((number >= million) && (number < Billion)) {
            text = df.format((number / million));
            tv.setText( text + " مليون $" + " ");

        } else if ((number >= Billion) && number < Trillion) {
            text = df.format((number / Billion));
            tv.setText(text + " مليار $" + " ");

        } else if (number >= Trillion) {
            text = df.format((number / Trillion));
            tv.setText(text + " بليار $" + " ");

        } else {
            tv.setText("الرقم كبير جدا");
        }
    }
    private void mNumberAllDollar2(TextView tv, float number) {
        String text = "";

        DecimalFormat df;
        df = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
        df.applyPattern("0.###");

        long thousand = 1000L;
        long million = 1000000L;
        long Billion = 1000000000L;
        long Trillion = 1000000000000L;

        if ((number >= 0) && (number < thousand)) {
            text = df.format(number);
            tv.setText(text);

        } else if ((number >= thousand) && (number < million)) {
            text = df.format((number / thousand));
            tv.setText(text + " الف $" + " ");

        } else if ((number >= million) && (number < Billion)) {
            text = df.format((number / million));
            tv.setText( text + " مليون $" + " ");

        } else if ((number >= Billion) && number < Trillion) {
            text = df.format((number / Billion));
            tv.setText(text + " مليار $" + " ");

        } else if (number >= Trillion) {
            text = df.format((number / Trillion));
            tv.setText(text + " بليار $" + " ");

        } else {
            tv.setText("الرقم كبير جدا");
        }
    }
    @Override
    public int getItemCount() {
        return logModalArrayList.size();
    }

    /**
     * Finds the two text views once per inflated row, so binding only has to set their text.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView price_log,time_log;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            price_log = itemView.findViewById(R.id.price_log);
            time_log = itemView.findViewById(R.id.time_log);

        }
    }
}
