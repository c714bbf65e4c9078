/*
 * Lists PhoneName rows, opens MobileCodesAct with a row's phId when it is tapped, and shows any
 * entry with a null title as a native ad row. getItemViewType picks the type from the title (1 for
 * a phone, 2 for an ad). onCreateViewHolder inflates the matching layout. onBindViewHolder either
 * fills the text and click listener or starts an ad load that fills the row's template when it
 * arrives. setData swaps the list and redraws every row.
 */
package velvevio.unlock.iphone.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.List;

import velvevio.unlock.iphone.Activity.MobileCodesAct;
import velvevio.unlock.iphone.R;
import velvevio.unlock.iphone.roomDB.PhoneName;

public class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.ViewHolder> {
    private List<PhoneName> dataList;
    /**
     * Overwritten by every getItemViewType call, so it holds the type of the last position
     * queried, not necessarily the one being bound. onBindViewHolder therefore asks again for the
     * position it binds.
     */
    private int VIEW_TYPE = 1;
    private Context context;
    /**
     * Counts binds of phone rows, rebinds included.
     */
    int mpos = 0;
    /**
     * Leaves dataList null, so setData must be called before the adapter is attached; getItemCount
     * and getItemViewType dereference the list.
     */
    public DeviceAdapter() {
    }

    public DeviceAdapter(List<PhoneName> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public DeviceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // Any type other than 1 gets the ad layout.
        if (viewType == 1) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_phonename, parent, false);
        } else {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_nat_ad, parent, false);
        }
        return new DeviceAdapter.ViewHolder(itemView);
    }

    @Override
    public int getItemViewType(int pos) {
        // A null title marks an ad placeholder; for example, a list [A, blank, B] gives types 1,
        // 2, 1.
        if (dataList.get(pos).getTitle() == null) {
            VIEW_TYPE = 2;
        } else {
            VIEW_TYPE = 1;
        }
        return VIEW_TYPE;
    }

    @Override
    public void onBindViewHolder(DeviceAdapter.ViewHolder holder, int position) {
        if (getItemViewType(position) == 1 && dataList.get(position).getTitle() != null) {
            TextView phoneName = holder.itemView.findViewById(R.id.txt_phone_name);
            final PhoneName modal = dataList.get(position);
            phoneName.setText(modal.getTitle());
            // modal is captured at each bind, so a recycled row's listener is replaced with the
            // current item's phId.
            holder.itemView.setOnClickListener((view) -> {
                Intent i = new Intent(context, MobileCodesAct.class);
                // MobileCodesAct treats a phId of 0 as missing and finishes immediately.
                i.putExtra("phId", modal.getPhId());
                context.startActivity(i);
            });
            mpos++;
        } else {
            // Each bind of an ad row sends a new ad request. The holder is captured, so the result
            // goes to the row view it was bound to.
            loadMyAd(holder);
        }
    }

    /**
     * Replaces the list reference, so every row rebinds, including fresh loads for ad rows.
     */
    public void setData(List<PhoneName> data) {
        dataList = data;
        notifyDataSetChanged();
    }


    private void loadMyAd(DeviceAdapter.ViewHolder holder) {
        MobileAds.initialize(context);
        AdLoader adLoader = new AdLoader.Builder(context, context.getResources().getString(R.string.native_id))
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {

                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {

                        ColorDrawable colorDrawable
                                = new ColorDrawable(context.getResources().getColor(R.color.HeadingColor));
                        NativeTemplateStyle styles = new
                                NativeTemplateStyle.Builder().withMainBackgroundColor(colorDrawable).build();
                        // Looked up only when the ad arrives, inside the row_nat_ad layout
                        // inflated for type 2.
                        TemplateView template = holder.itemView.findViewById(R.id.my_template);
                        template.setStyles(styles);
                        // The row keeps its ad in its tag, so a rebind destroys the one it replaces.
                        if (holder.itemView.getTag() != null) ((NativeAd) holder.itemView.getTag()).destroy();
                        holder.itemView.setTag(nativeAd);
                        template.setNativeAd(nativeAd);
                    }
                })
                .build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


}
