/*
 * Runs the welcome screen's startup work on its own thread once started. It sets up the video
 * database that matches AppConfig.examType, holds the splash for at least 3000 ms in total, then
 * picks the next step. With no stored sku, some exam types open the sku selection screen and the
 * rest ask the activity for a main sku. With a sku, it goes straight to the main screen when
 * offline or when no banner is due, and otherwise posts message 546 to the activity's
 * serverHandler.
 */
package com.garvador.app.Tiiku.Duia.KJZ.activity.main;

import android.content.Intent;

import com.evdanix.config.AppConfig;
import com.example.welcome_banner.BannerHelper;
import com.garvador.app.Tiiku.Duia.KJZ.util.NetworkUtils;
import com.garvador.app.Tiiku.Duia.KJZ.util.SkuUtils;

class WelcomeActivityStartThread extends Thread {


    final WelcomeActivity welcomeActivity;

    WelcomeActivityStartThread(WelcomeActivity activity) {
        super();
        welcomeActivity = activity;
    }

    public void run() {
        long startTime = System.currentTimeMillis();

        // Exam types 12, 8, 10 and 13 each get their own database setup; any other type goes
        // straight to the wait.
        if (AppConfig.examType == 12) {
            this.welcomeActivity.initSSJideoDb();
        } else if (AppConfig.examType == 8) {
            this.welcomeActivity.initJSVideoDb();
        } else if (AppConfig.examType == 10) {
            this.welcomeActivity.initZCVideoDb();
        }else if (AppConfig.examType == 13){
            this.welcomeActivity.initVideoDB();

        }

        // The database work counts towards the 3000 ms wait.
        long elapsed = System.currentTimeMillis() - startTime;
        // For example, if setup took 1200 ms the thread sleeps 1800 ms; at 3000 ms or more it does
        // not sleep.
        if (3000L - elapsed > 0L) {
            try {
                Thread.sleep(3000L - elapsed);
            } catch (InterruptedException e) {
                // An interrupt only prints the trace and startup continues at once.
                e.printStackTrace();
            }
        }
        if (SkuUtils.getSku(welcomeActivity) == null) {
            // The listed exam types open sku selection and close the welcome screen; any other
            // type calls getMainSku and leaves the welcome screen open here.
            switch (AppConfig.examType) {

                case 2:
                case 8:
                case 9:
                case 10:
                case 11:
                case 14:
                case 19:
                case 21:
                case 22:
                case 26:
                    welcomeActivity.startActivity(new Intent(welcomeActivity, TeacherSelectSkuActivity_.class));
                    welcomeActivity.finish();
                    break;
                default:
                    welcomeActivity.getMainSku();
                    break;
            }


        } else if (!NetworkUtils.isNetworkAvailable(welcomeActivity) || !BannerHelper.shouldShowBanner(welcomeActivity)) {

            welcomeActivity.setIntentMain();
            welcomeActivity.finish();
        } else {
            // Posting to the handler hands the next step back to the activity instead of
            // navigating from this thread.
            welcomeActivity.serverHandler.sendEmptyMessage(546);
        }
    }
}
