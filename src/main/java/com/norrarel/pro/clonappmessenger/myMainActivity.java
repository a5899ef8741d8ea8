/*
 * Home screen of the app. onCreate sets up a custom action bar, initialises the Audience Network
 * SDK, loads a native banner, may show a rating dialog, asks for permissions, and wires each tile
 * to another activity or an external intent. The cleaner and gallery tiles check storage
 * permission on every tap and only navigate once it is granted. The interstitialAd field is shared
 * by showInterstitialAd, its listener and onDestroy. The dialog's "EXIT" choice in
 * SharedPreferences decides whether the dialog appears at the next launch.
 */
package com.norrarel.pro.clonappmessenger;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.norrarel.pro.clonappmessenger.cleaner.GalleryActivity;
import com.clonappz.pro.clonappmessenger.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;

import java.util.ArrayList;

public class myMainActivity extends AppCompatActivity {


    Context appContext;
    /**
     * Holds the newest interstitial only. showInterstitialAd replaces it, and onDestroy releases
     * it.
     */
    private InterstitialAd interstitialAd;
    Button cloneButton;
    RelativeLayout cleanerLayout;
    RelativeLayout directLayout;

    RelativeLayout adsLayout;
    RelativeLayout shareLayout;
    RelativeLayout rateLayout;
    RelativeLayout emptyLayout;
    RelativeLayout galleryLayout;

    //native ads part
    static void loadNativeBannerAd(final Activity activity, String extra)
    {
        // The listener below compares the loaded ad with this local by identity, so it renders
        // only the ad it was built for.
        final NativeBannerAd bannerAd = new NativeBannerAd(activity, "YOUR_NATIVE_BANNER_PLACEMENT_ID");
        NativeAdListener bannerAdListener = new NativeAdListener()
        {

            @Override
            public void onMediaDownloaded(Ad ad)
            {
                // Native ad finished downloading all assets
                Log.e("TAG", "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError)
            {
                // Native ad failed to load
                Log.e("TAG", "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad)
            {
                // Native ad is loaded and ready to be displayed
                Log.d("TAG", "Native ad is loaded and ready to be displayed!");

                // Only render the ad this listener was loaded for
                if (bannerAd == null || bannerAd != ad)
                {
                    return;
                }
                // Inflate Native Banner Ad into Container
                View adView = NativeBannerAdView.render(activity, bannerAd, NativeBannerAdView.Type.HEIGHT_100);
                // The container must exist in the layout that the activity has set. Each
                // successful load adds another view, without removing earlier ones.
                LinearLayout nativeBannerAdContainer = activity.findViewById(R.id.native_ad_banner_container);
                nativeBannerAdContainer.addView(adView);
            }

            @Override
            public void onAdClicked(Ad ad)
            {
                // Native ad clicked
                Log.d("TAG", "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad)
            {
                // Native ad impression
                Log.d("TAG", "Native ad impression logged!");
            }
        };
        // Loading is asynchronous, and the ad appears only when onAdLoaded runs. Failures are just
        // logged, leaving the container as it was.
        bannerAd.loadAd(bannerAd.buildLoadAdConfig().withAdListener(bannerAdListener).build());
    }


    // two permission request methods

    private void dispatchPermissionRequest(ArrayList<String> permissions) {
        // requestPermissions takes an array, so the list is copied into one of the same size.
        // Request code 666 is the value that onRequestPermissionsResult matches for this batch.
        String[] permCopy = new String[permissions.size()];
        permissions.toArray(permCopy);
        ActivityCompat.requestPermissions(myMainActivity.this, permCopy, 666);
    }

    private void dispatchStoragePermissionRequest(ArrayList<String> permissions) {
        String[] permissionsStorage = new String[permissions.size()];
        permissions.toArray(permissionsStorage);
        // Code 6666 keeps storage-only results apart from the code-666 batch.
        ActivityCompat.requestPermissions(myMainActivity.this, permissionsStorage, 6666);
    }

    //interestial ads part

    public void showInterstitialAd()
    {
        // Each call destroys the previous interstitial, then builds and loads a new one in the
        // field. onAdLoaded shows whatever the field holds when the load completes.
        if (interstitialAd != null)
        {
            interstitialAd.destroy();
        }
        interstitialAd = new InterstitialAd(this, "YOUR_INTERSTITIAL_PLACEMENT_ID");

        InterstitialAdListener interstitialAdListener = new InterstitialAdListener()
        {
            @Override
            public void onInterstitialDisplayed(Ad ad)
            {
                // Interstitial ad displayed callback
                Log.e("TAG", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad)
            {
                // Interstitial ad dismissed callback
                Log.e("TAG", "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError)
            {
                // Ad error callback
                Log.e("TAG", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad)
            {
                // Interstitial ad is loaded and ready to be displayed
                Log.d("TAG", "Interstitial ad is loaded and ready to be displayed!");
                // Show the ad
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad)
            {
                // Ad clicked callback
                Log.d("TAG", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad)
            {
                // Ad impression logged callback
                Log.d("TAG", "Interstitial ad impression logged!");
            }
        };

        // Loading is asynchronous, so the method returns before anything is displayed. The clone
        // button calls this right after starting the next activity.
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
    }

    @Override
    protected void onDestroy()
    {
        if (interstitialAd != null)
        {
            // Destroying the ad before super.onDestroy releases the SDK's resources while the
            // activity still exists.
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Reassigned every time showAdDialog builds a dialog. The button handlers read this field at
     * click time, so they see the box from the most recently built dialog.
     */
    public CheckBox exitCheckBox;

    /**
     * With showLess false (the launch path), the dialog appears only while "EXIT" is not
     * "checked", and the checkbox is visible. With showLess true (the ads tile), the box is hidden
     * and the dialog always appears. Either button stores the box's current state, even while it
     * is hidden.
     */
    public void showAdDialog(boolean showLess) {


        Dialog adDialog = new Dialog(this);
        adDialog.setContentView(R.layout.ad_dialog);
        adDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Button ok = adDialog.findViewById(R.id.button9);
        Button rate = adDialog.findViewById(R.id.button7);
        SharedPreferences preferences = getSharedPreferences("MyPrefsFile1", MODE_PRIVATE);
        // The default is "NOT checked", so on first launch, before any button has been pressed,
        // the condition below passes and the dialog shows.
        String state = preferences.getString("EXIT", "NOT checked");
        exitCheckBox = adDialog.findViewById(R.id.checkBox2);
        exitCheckBox.setVisibility(showLess ? View.GONE : View.VISIBLE);
        rate.setOnClickListener(v -> {
            String val = exitCheckBox.isChecked() ? "checked" : "NOT checked";
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("EXIT", val);
            editor.apply();
            // This opens an external store listing but leaves the dialog open. The preference was
            // already saved above, so the choice holds even if the user never presses OK.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.pure.gbchatmessengeroffline")));
        });
        ok.setOnClickListener(v -> {
            String val = exitCheckBox.isChecked() ? "checked" : "NOT checked";
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("EXIT", val);
            editor.apply();
            // Only OK dismisses the dialog, after it saves the same value the rate button would.
            adDialog.dismiss();
        });
        if (!state.equals("checked") || showLess) {
            adDialog.show();
        }
    }

    // Runtime Permission REQUEST
    public void requestAllPermissions()
    {
        // The request always names the five permissions added below, granted or not. Their results
        // come back under request code 666.
        ArrayList<String> permissionsToRequest = new ArrayList<>();
        ArrayList<String> allPermissions = new ArrayList<>();

        permissionsToRequest.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        permissionsToRequest.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissionsToRequest.add(android.Manifest.permission.RECORD_AUDIO);
        permissionsToRequest.add(android.Manifest.permission.CAMERA);
        permissionsToRequest.add(android.Manifest.permission.MODIFY_AUDIO_SETTINGS);

        for (String perm : allPermissions)
        {
            if ((ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED))
            {
                permissionsToRequest.add(perm);
            }
        }

            // The result arrives in onRequestPermissionsResult, not here, so callers can't assume
            // anything is granted once this returns.
            dispatchPermissionRequest(permissionsToRequest);
    }

// storage permissions

    public void requestStoragePermissions() {
        // Used by the cleaner and gallery tiles, and asks only for the two storage permissions,
        // under request code 6666.
        ArrayList<String> permissionsToRequest = new ArrayList<>();
        ArrayList<String> allPermissions = new ArrayList<>();

        permissionsToRequest.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        permissionsToRequest.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);


        for (String perm : allPermissions)
        {
            if ((ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED))
            {
                permissionsToRequest.add(perm);
            }
        }

            dispatchStoragePermissionRequest(permissionsToRequest);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // The two codes come from dispatchPermissionRequest and dispatchStoragePermissionRequest.
        // Any other code is ignored.
        if (requestCode == 666)
        {
            // grantResults[i] is the result for permissions[i]. If the request was interrupted,
            // both arrays can be empty, and the loop then does nothing.
            for (int i = 0; i < permissions.length; i++)
            {
                String perm = permissions[i];
                // The SDK_INT test guards shouldShowRequestPermissionRationale, which Activity
                // provides only from API 23.
                if ((grantResults[i] == PackageManager.PERMISSION_DENIED) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M))
                {
                        shouldShowRequestPermissionRationale(perm);
                }
            }
        }

        if (requestCode == 6666)
        {
            for (int i = 0; i < permissions.length; i++)
            {
                String perm = permissions[i];
                if ((grantResults[i] == PackageManager.PERMISSION_DENIED) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M))
                {

                        shouldShowRequestPermissionRationale(perm);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main3);


        // DISPLAY_SHOW_CUSTOM replaces the title with the inflated custom_action_bar. The two
        // icons below are looked up inside that custom view, not in the activity layout.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_action_bar);

        View view = getSupportActionBar().getCustomView();

        ImageView infoIcon = view.findViewById(R.id.imageView);
        ImageView helpIcon = view.findViewById(R.id.imageView2);
        infoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(myMainActivity.this, info_Activity.class));
            }
        });
        helpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(myMainActivity.this, HelpActivity.class));
            }
        });

        //facebook sdk
        AudienceNetworkAds.initialize(this);


        // This runs after AudienceNetworkAds.initialize, which prepares the SDK before any ad is
        // requested. The second argument is not read by loadNativeBannerAd.
        loadNativeBannerAd(this, "");

        // Passing false means this launch-time dialog honours the saved "EXIT" choice.
        showAdDialog(false);

        //request permissions
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED || ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED || ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED || ContextCompat.checkSelfPermission(this, android.Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
            // If any one of the four is missing, all five are requested again.
            requestAllPermissions();
        }
        cleanerLayout = findViewById(R.id.rCleaner);
        cleanerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If either storage permission is missing, the tap only triggers the request. The
                // user has to tap again after granting to open the cleaner.
                if (ContextCompat.checkSelfPermission(myMainActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED || ContextCompat.checkSelfPermission(myMainActivity.this, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {

                    requestStoragePermissions();

                } else
                startActivity(new Intent(myMainActivity.this, com.norrarel.pro.clonappmessenger.cleaner.MainActivity.class));
            }
        });
        directLayout = findViewById(R.id.rDirect);
        directLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(myMainActivity.this, DirectA.class));
            }
        });


        adsLayout = findViewById(R.id.ads);
        adsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing true shows the dialog even if the user opted out before, with the
                // opt-out box hidden.
                showAdDialog(true);
            }
        });
        cloneButton = findViewById(R.id.cloneB);

        //animation for button

        ScaleAnimation scaleAnimation = new ScaleAnimation(1f,0.9f,1f,0.9f, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        scaleAnimation.setDuration(500);
        scaleAnimation.setInterpolator(new LinearInterpolator());
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        cloneButton.startAnimation(scaleAnimation);

        cloneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The next activity starts first, then the toast and the interstitial load. The ad
                // is shown later, whenever onAdLoaded fires.
                startActivity(new Intent(myMainActivity.this, Whatsweb.class));
                Toast.makeText(myMainActivity.this, "Ad may be displayed now", Toast.LENGTH_SHORT).show();
                showInterstitialAd();
            }
        });

        galleryLayout = findViewById(R.id.rHelp);
        galleryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the same storage gate as the cleaner tile: a tap that triggers the
                // request does not open the gallery.
                if (ContextCompat.checkSelfPermission(myMainActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED || ContextCompat.checkSelfPermission(myMainActivity.this, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {

                    requestStoragePermissions();

                } else

                startActivity(new Intent(myMainActivity.this, GalleryActivity.class));

            }
        });

        rateLayout = findViewById(R.id.rRate);
        rateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("market://details?id=com.clonappz.pro.clonappmessenger");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY, NEW_DOCUMENT and MULTIPLE_TASK open the store in its own task and
                // keep it out of this app's back stack.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    // If no app handles the market: scheme, ActivityNotFoundException is thrown,
                    // and the same listing is opened as a web page for this app's own package
                    // name.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            }
        });



        shareLayout = findViewById(R.id.rShare);
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                android.content.Intent shareIntent = new android.content.Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");

                // Add data to the intent, the receiving app will decide
                // what to do with it.
                shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Subject Here");
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Open another whatsapp in another mobile or tablet download now https://play.google.com/store/apps/details?id=com.clonappz.pro.clonappmessenger");

                // createChooser makes the system show its picker every time, even when a default
                // app for text/plain is set.
                startActivity(android.content.Intent.createChooser(shareIntent, "Share via"));

            }
        });

        emptyLayout = findViewById(R.id.rEmpty);
        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This tile opens SendEmptyMsg directly, with no permission check.
                startActivity(new Intent(myMainActivity.this, SendEmptyMsg.class));
            }
        });

    }
}
