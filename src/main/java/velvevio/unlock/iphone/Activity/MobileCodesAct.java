/*
 * Shows the codes stored for one phone, chosen by the "phId" intent extra, in a list with one
 * native-ad slot, and also loads a native ad into the screen's own template and an interstitial
 * that is shown after a delay. onCreate binds the views, starts the screen's native ad load, then
 * calls setData. setData reads the extra, queries the Room DAO, inserts a blank entry at index 2
 * and hands the result to SpecificAdapter. mInterstitialAd and isAdLoaded are shared by the load
 * callback, the full-screen callbacks and the delayed runnable in custShowAds.
 */
package velvevio.unlock.iphone.Activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;
import java.util.List;

import velvevio.unlock.iphone.Adapters.SpecificAdapter;
import velvevio.unlock.iphone.R;
import velvevio.unlock.iphone.roomDB.CodesDB;
import velvevio.unlock.iphone.roomDB.PhoneInformation;

public class MobileCodesAct extends AppCompatActivity {

    /**
     * Null until the interstitial load succeeds; it is reset to null on load failure, show
     * failure, dismissal and onDestroy, and the delayed show checks it for null.
     */
    private InterstitialAd mInterstitialAd;
    private SpecificAdapter mAdapter;
    /**
     * Rows for the current phone id, exactly as the database returns them.
     */
    private List<PhoneInformation> dataList = new ArrayList<>();
    /**
     * Display list given to the adapter: dataList with one blank PhoneInformation before the
     * original index 2. SpecificAdapter draws that entry as an ad row because its title is null.
     */
    private List<PhoneInformation> dataListN = new ArrayList<PhoneInformation>();

    @BindView(R.id.recycler)
    RecyclerView recyclerView;

    /**
     * 0 counts as missing, because getIntExtra returns that default when the extra is absent.
     */
    private int phId;
    /**
     * Set once the interstitial has been shown, so the delayed runnable does not show it again.
     */
    private boolean isAdLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_codes);
        ButterKnife.bind(this);

        // loadMyAd runs before setData, so the screen's native ad starts loading even when setData
        // finishes the activity for a missing id.
        loadMyAd();
        setData();


    }

    private void setData() {

        Intent i = getIntent();
        phId = i.getIntExtra("phId", 0);
        // With no phone id the activity closes without querying the database or loading the
        // interstitial.
        if (phId == 0) {
            finish();
        } else {
            MobileAds.initialize(MobileCodesAct.this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            dataList = CodesDB.getCodesDB(MobileCodesAct.this).getCodesDao().getSpecificPhone(phId);
            //=================================native ad
            dataListN = new ArrayList<PhoneInformation>();
            // With 4 rows A, B, C, D the loop yields A, B, blank, C, D. With 2 rows or fewer, i1
            // never reaches 2, so no ad slot is added.
            for (int i1 = 0; i1 < dataList.size(); i1++) {

                if (i1==2) {
                    dataListN.add(new PhoneInformation());
                }
                PhoneInformation phoneInformation = dataList.get(i1);
                dataListN.add(phoneInformation);
                Log.e("jdoe", "setDataList: " + phoneInformation.getTitle());
            }
            mAdapter = new SpecificAdapter(dataListN, this);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            // Keeps up to 700 offscreen item views cached, so rows scrolled back into view are
            // reused without a rebind and ad rows do not send a new request.
            recyclerView.setItemViewCacheSize(700);
            recyclerView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
            //==================================main adds======================

            AdRequest adRequest = new AdRequest.Builder().build();

            // The ad unit id comes from a string resource. The load is asynchronous, and one of
            // the two callbacks below runs later.
            InterstitialAd.load(MobileCodesAct.this, getResources().getString(R.string.interstitial), adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            // The mInterstitialAd reference will be null until
                            // an ad is loaded.
                            mInterstitialAd = interstitialAd;
                            // The show is scheduled only after a successful load, so custShowAds
                            // can register callbacks on a non-null mInterstitialAd.
                            custShowAds();
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            mInterstitialAd = null;
                        }
                    });
        }
    }



    /**
     * Fills the layout's my_template view with one native ad, using the heading colour as its
     * background. The view is looked up only when the ad arrives.
     */
    private void loadMyAd() {
        MobileAds.initialize(this);
        AdLoader adLoader = new AdLoader.Builder(this, getResources().getString(R.string.native_id))
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {

                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {

                        ColorDrawable colorDrawable
                                = new ColorDrawable(getResources().getColor(R.color.HeadingColor));
                        NativeTemplateStyle styles = new
                                NativeTemplateStyle.Builder().withMainBackgroundColor(colorDrawable).build();
                        TemplateView template = findViewById(R.id.my_template);
                        template.setStyles(styles);
                        template.setNativeAd(nativeAd);
                    }
                })
                .build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Registers full-screen callbacks on the loaded interstitial, shows a "Loading Ad" toast, then
     * tries to show the ad 6000 ms later on the main thread.
     */
    private void custShowAds() {


        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when fullscreen content failed to show.
                mInterstitialAd = null;
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when fullscreen content is shown.
                isAdLoaded = true;

            }


            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when fullscreen content is dismissed.
                mInterstitialAd = null;

            }

            @Override
            public void onAdImpression() {
                // Called when an impression is recorded for an ad.
            }
        });
        Toast.makeText(this, "Loading Ad", Toast.LENGTH_LONG).show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // By now the ad may have been cleared by onDestroy or by a failed show; in either
                // case nothing is shown.
                if (null != mInterstitialAd && !isAdLoaded) {
                    mInterstitialAd.show(MobileCodesAct.this);
                }
            }
        }, 6000);
    }

    @Override
    protected void onDestroy() {
        // Clearing the reference makes a pending delayed show skip once the activity is gone.
        mInterstitialAd = null;
        super.onDestroy();
    }

}
