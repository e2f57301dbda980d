/*
 * Shows the splash layout for 400 ms, then opens Main_Home and finishes, so Back does not return
 * to the splash.
 */
package com.valsavan.almusabaha;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;

import androidx.appcompat.app.AppCompatActivity;

public class Splass extends AppCompatActivity {
    private CountDownTimer timer;

    @SuppressLint("CustomSplashScreen")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splass);

        // The interval equals the total, so onTick has nothing to do and onFinish fires once after
        // 400 ms.
        timer = new CountDownTimer(400,400) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                gotoMainHome();
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // A splash left before the 400 ms pass opens nothing.
        timer.cancel();
        super.onDestroy();
    }

    public void gotoMainHome(){
        startActivity(new Intent(this, Main_Home.class));
        finish();
    }
}
