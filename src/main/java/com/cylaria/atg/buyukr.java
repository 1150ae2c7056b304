/*
 * Gates entry to SplashActivity, and keeps closing itself if a tunnel interface or one of seven
 * listed network-capture packages is found. The user gets through in one of four ways. The remote
 * JSON fetch succeeds, or a two-day "NO THANKS" flag in the "RATER" preferences is already set.
 * Otherwise, entry comes 25 seconds after the user leaves the app through a loaded interstitial
 * ad, or three minutes after starting the dialog countdown. Both checks poll every second on Timer
 * threads and post their work to Handlers created in onCreate, and onDestroy cancels them. The ad
 * path and the startup gate share the "NO THANKS" and "displayedTime" preferences.
 */
package com.cylaria.atg;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.cylaria.atg.activity.SplashActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class buyukr  extends Activity{
    /**
     * One flag per checked package, indexed in the order the sniffer task tests them; every tick
     * rewrites all seven before the combined test reads them.
     */
    Boolean[] installedapp = {false,false,false,false,false,false,false};
    /**
     * A successful fetch of this JSON is parsed and then forwards to SplashActivity; a failed
     * fetch does nothing, so the activity stays on screen.
     */
    String gecis = "http://content.example/resim1/v42/gecis.json";
    TextView yazi;

    Button enterButton, loadAdButton;

    InterstitialAd interstitialAd;

    /**
     * Both poll once a second from onCreate; Timer threads keep running until cancelled, which
     * onDestroy does.
     */
    Timer vpnTimer, snifferTimer;



    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.buyukrli);
        StringRequest stringRequest = new StringRequest(gecis,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The VPN or sniffer check may already have finished the activity, and
                        // this stops a late response from opening the splash anyway.
                        if (isFinishing()) return;
                        parseJsonData(response);
                        Intent intent = new Intent(buyukr.this, SplashActivity.class);

                        startActivity(intent);
                        finish();

                    }
                },
                new Response.ErrorListener() {
                    @Override
                        public void onErrorResponse(VolleyError error) {
                    }
                });
        RequestQueue queue = Volley.newRequestQueue(this);
        queue.add(stringRequest);

        try {
            // A tunnel interface named tun0 that is up ends the activity at once; this first pass
            // runs before the one-second polling begins.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (networkInterface.isUp() && networkInterface.getName().equals("tun0")){
                    Toast.makeText(getApplicationContext(), "Lütfen Vpn Uygulamasını Kapatınız",Toast. LENGTH_LONG).show();
                    buyukr.this.finish();
                }
            }
        } catch (Exception e) {
            // interfaces could not be listed; skip the check
        }

        // Created on the main thread in onCreate, so posts from the Timer thread run the check on
        // the main thread, where Toast and finish belong.
        final Handler vpnHandler = new Handler();
        vpnTimer = new Timer();
        TimerTask vpnCheckTask = new TimerTask() {
            @Override
            public void run() {
                vpnHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                                if (networkInterface.isUp() && networkInterface.getName().equals("tun0")){
                                    Toast.makeText(getApplicationContext(), "Lütfen Vpn Uygulamasını Kapatınız",Toast. LENGTH_LONG).show();
                                    buyukr.this.finish();
                                }
                            }
                        } catch (Exception e) {
                            // interfaces could not be listed; skip the check
                        }

                    }
                });
            }
        };

        // First run after one second, then every second until vpnTimer is cancelled.
        vpnTimer.schedule(vpnCheckTask, 1000, 1000);
        interstitialAd = new InterstitialAd(this);
        // Nothing loads yet; loading starts only when loadAdButton calls reklamiYukle.
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        final Handler snifferHandler = new Handler();
        final PackageManager pm = getPackageManager();
        snifferTimer = new Timer();
        TimerTask snifferCheckTask = new TimerTask() {
            @Override
            public void run() {
                snifferHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Each found app's name is prefixed to this base text, so later checks end
                        // up first: with Drony and Packet Capture both installed the message
                        // begins "Packet Capture Drony".
                        String uygulamaAdi=" uygulaması yüklü. Lütfen uygulamayı kullanabilmek için kaldırın.";
                        if(isPackageInstalled("org.sandroproxy.drony",pm)){
                            installedapp[0]=true;
                            uygulamaAdi="Drony "+uygulamaAdi;
                        }else{
                            installedapp[0]=false;
                        }
                        if(isPackageInstalled("com.googlecode.networklog",pm)){
                            installedapp[1]=true;
                            uygulamaAdi="Network Log "+uygulamaAdi;
                        }else{
                            installedapp[1]=false;
                        }

                        if(isPackageInstalled("com.evbadroid.wicapdemo",pm)){
                            installedapp[2]=true;
                            uygulamaAdi="Wicap. Sniffer Demo [ROOT] "+uygulamaAdi;
                        }else{
                            installedapp[2]=false;
                        }

                        if(isPackageInstalled("app.greyshirts.sslcapture",pm)){
                            installedapp[3]=true;
                            uygulamaAdi="Packet Capture "+uygulamaAdi;
                        }else{
                            installedapp[3]=false;
                        }

                        if(isPackageInstalled("com.guoshi.httpcanary.premium",pm)){
                            installedapp[4]=true;
                            uygulamaAdi="HttpCanary (Premium)"+uygulamaAdi;
                        }else{
                            installedapp[4]=false;
                        }

                        if(isPackageInstalled("com.guoshi.httpcanary",pm)){
                            installedapp[5]=true;
                            uygulamaAdi="HttpCanary "+uygulamaAdi;

                        }else{
                            installedapp[5]=false;
                        }

                        if(isPackageInstalled("com.minhui.networkcapture.pro",pm)){
                            installedapp[6]=true;
                            uygulamaAdi="Netkeeper "+uygulamaAdi;
                        }else{
                            installedapp[6]=false;
                        }

                        // Any single flag is enough to show the built message and finish.
                        if(installedapp[0] || installedapp[1] || installedapp[2] || installedapp[3] || installedapp[4] || installedapp[5] || installedapp[6])
                        {
                            Toast.makeText(getApplicationContext(), uygulamaAdi, Toast.LENGTH_LONG).show();
                            buyukr.this.finish();
                        }

                    }
                });
            }

        };
        snifferTimer.schedule(snifferCheckTask, 1000, 1000); //execute every 1000 ms




        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();

            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();

            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Shows the interstitial as soon as it loads, so pressing loadAdButton leads
                // straight to the ad.
                interstitialAd.show();


            }

            @Override
            public void onAdLeftApplication() {
                // Leaving the app through the ad starts a 25-second sequence: toasts at 0, 5, 10,
                // 15 and 20 seconds, then the timer below grants the skip flag and opens the
                // splash.
                Toast.makeText( buyukr.this.getApplicationContext(), "Lütfen Açılan Reklamda Bekleyiniz 25 Saniye Bekleyiniz 36 Saat Boyunca Reklam Çıkmayacak",
                        Toast. LENGTH_LONG).show();

                // The Handler binds to the looper of the thread running this callback; the delayed
                // toasts and the TimerTask's post all run there.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        Toast.makeText( buyukr.this.getApplicationContext(), "Lütfen Açılan Reklamda Bekleyiniz Uygulamanın Açılmasına 20 Sn Kaldı ",
                                Toast. LENGTH_LONG).show();

                    }
                }, 5000);
                handler.postDelayed(new Runnable() {
                    public void run() {
                        Toast.makeText( buyukr.this.getApplicationContext(), " Uygulamanın Açılmasına 15 Sn Kaldı ",
                                Toast. LENGTH_LONG).show();

                    }
                }, 10000);
                handler.postDelayed(new Runnable() {
                    public void run() {
                        Toast.makeText( buyukr.this.getApplicationContext(), " Açılan Reklamda Bekleyiniz 10 Sn Kaldı ",
                                Toast. LENGTH_LONG).show();

                    }
                }, 15000);
                handler.postDelayed(new Runnable() {
                    public void run() {
                        Toast.makeText( buyukr.this.getApplicationContext(), " Açılan Reklamda Bekleyiniz 5 Sn Kaldı ",
                                Toast. LENGTH_LONG).show();

                    }
                }, 20000);
                // One-shot Timer whose task runs on its own thread, so it posts back through
                // handler before touching preferences, Toast or activities.
                Timer timer = new Timer();

                TimerTask doAsynchronousTask = new TimerTask() {
                    @Override
                    public void run() {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                SharedPreferences settings = getSharedPreferences("RATER", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = settings.edit();
                                // With this flag set, the startup gate in onCreate sends later
                                // launches straight to SplashActivity until the two-day reset
                                // clears it.
                                editor.putBoolean("NO THANKS", true);
                                editor.apply();
                                Toast.makeText( buyukr.this.getApplicationContext(), "Tebrikler 2 Gün Boyunca Giriş Kısmında Reklam Çıkmayacak",
                                        Toast. LENGTH_LONG).show();
                                // The toast and the flag are kept even if the activity is already
                                // finishing; only the navigation is skipped.
                                if (isFinishing()) return;
                                Intent intent = new Intent(buyukr.this, SplashActivity.class);

                                startActivity(intent);
                                finish();


                            }
                        });
                    }
                };
                timer.schedule(doAsynchronousTask,25000);






            }
        });



        // R.id.gir opens the countdown dialog, R.id.sif loads the interstitial.
        enterButton = findViewById(R.id.gir);
        loadAdButton = findViewById(R.id.sif);

        enterButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                AlertDialog.Builder alert = new AlertDialog.Builder(buyukr.this);
                alert.setTitle("Giriş"); //Set Alert dialog title here
                alert.setMessage("Reklam Desteklemeyen Cihazlar İçin Giriş Bölümüdür.Sayacı Başlat Yaptıktan 3 Dk Sonra Uygulama Açılmaktadır. Reklam Çıkan Cihazlar Reklama Tıklayarak Beklemeden Hemen Uygulamaya Girebilirler. Bu Bölüm Girişte Reklam Çıkmayan Cihazlar İçindir"); //Message here

                // The negative button starts the fallback: after 180000 ms (three minutes)
                // SplashActivity opens, unless the activity is finishing by then.
                alert.setNegativeButton("Sayacı Başlat ", new DialogInterface.OnClickListener() { // Negative Button Code
                    public void onClick(DialogInterface dialog, int which) {
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                if (isFinishing()) return;
                                Intent intent = new Intent(buyukr.this, SplashActivity.class);

                                startActivity(intent);
                                finish();


                            }
                        }, 180000);

                    } // End of onClick(DialogInterface dialog, int which)
                }); //End of alert.setNegativeButton
                // The positive button only dismisses the dialog.
                alert.setPositiveButton("İptal", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                }); //End of positive Button Onclick
                alert.show();
            }

        });


        loadAdButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                reklamiYukle();
            }

        });

        // Startup gate: decides whether an earlier ad-earned skip still holds.
        final SharedPreferences prefs = getSharedPreferences("RATER",  Context.MODE_PRIVATE);
        final boolean noThanks = prefs.getBoolean("NO THANKS", false);
        final SharedPreferences.Editor prefsEditor1 = prefs.edit();

        long displayedTime = prefs.getLong("displayedTime",0);
        // 172800000 ms is 48 hours (2 × 24 × 3600 × 1000). A stored time older than that,
        // including the default 0 on first launch, is replaced with now and the skip flag is
        // cleared. A skip therefore lasts until 48 hours after the last reset.
        if (displayedTime < System.currentTimeMillis()-172800000) {
            prefsEditor1.putLong("displayedTime",System.currentTimeMillis()).commit();
            SharedPreferences settings = getSharedPreferences("RATER", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("NO THANKS", false);
            editor.apply();

        }
        prefsEditor1.apply();
        // apply updates the in-memory preferences at once, so this read already sees the values
        // written above; true sends the user straight to SplashActivity.
        if (prefs.getBoolean("NO THANKS",true)) {
            startActivity(new Intent(this,SplashActivity.class));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops both polling loops; without this their tasks would keep posting checks for a
        // destroyed activity.
        vpnTimer.cancel();
        snifferTimer.cancel();
    }

    private void reklamiYukle() {
        // Each press builds a fresh request; onAdLoaded shows the ad when it arrives.
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * getPackageInfo throws NameNotFoundException for an absent package, which becomes false;
     * flags 0 asks for no extra package detail.
     */
    private boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    void parseJsonData(String jsonResponse) {
        try {
            // A body that is not a JSON object, or has no "fruits" array, throws JSONException,
            // which is printed and swallowed; onResponse still goes on to SplashActivity.
            JSONObject jsonObject = new JSONObject(jsonResponse);
            JSONArray jsonArray = jsonObject.getJSONArray("fruits");
            ArrayList<String> fruitsNamesList = new ArrayList<>();


            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, fruitsNamesList);


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


}
