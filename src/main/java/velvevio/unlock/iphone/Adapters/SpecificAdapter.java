/*
 * Lists PhoneInformation rows, each showing a title and a code with share, copy and dial buttons,
 * and shows any entry with a null title as a native ad row. getItemViewType picks the type from
 * the title (1 for a code, 2 for an ad). onCreateViewHolder inflates the matching layout.
 * onBindViewHolder either fills the row and sets its three listeners or starts an asynchronous ad
 * load for it. MobileCodesAct supplies the list with one blank entry, and setData swaps the list
 * and redraws every row.
 */
package velvevio.unlock.iphone.Adapters;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.List;

import velvevio.unlock.iphone.R;
import velvevio.unlock.iphone.roomDB.PhoneInformation;

public class SpecificAdapter extends RecyclerView.Adapter<SpecificAdapter.ViewHolder> {

    /**
     * In MobileCodesAct this is dataListN, whose blank entry has a null title and becomes the ad
     * row.
     */
    private List<PhoneInformation> dataList;
    /**
     * The activity that created the adapter; it starts the share and dial intents and provides the
     * clipboard service and toasts.
     */
    private Context context;
    /**
     * Counts binds of code rows, rebinds included.
     */
    int mpos = 0;

    /**
     * Overwritten by every getItemViewType call, so it may hold the type of another position.
     * onBindViewHolder therefore asks again for the position it binds.
     */
    private int VIEW_TYPE = 1;

    /**
     * Leaves dataList null, so setData must be called before the adapter is attached.
     */
    public SpecificAdapter() {
    }

    public SpecificAdapter(List<PhoneInformation> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // Any type other than 1 gets the ad layout.
        if (viewType == 1) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_phonecode_information_da, parent, false);
        } else {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_nat_ad, parent, false);
        }

        return new ViewHolder(itemView);
    }

    @Override
    public int getItemViewType(int pos) {
        // For a list [A, B, blank, C] this returns 1, 1, 2, 1.
        if (dataList.get(pos).getTitle()==null){
            VIEW_TYPE=2;
        }else {
            VIEW_TYPE = 1;
        }
        return VIEW_TYPE;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Repeats the null-title test, so an ad placeholder is never bound as a code row.
        if(getItemViewType(position)==1 && dataList.get(position).getTitle()!=null) {
            TextView textTitle = holder.itemView.findViewById(R.id.row_CodeTitle);
            TextView textNumber = holder.itemView.findViewById(R.id.row_CodeNumber);

            ImageButton shareBtn = holder.itemView.findViewById(R.id.share_id);
            ImageButton copyBtn = holder.itemView.findViewById(R.id.copy_id);
            ImageButton dailBtn = holder.itemView.findViewById(R.id.dail_pad);

            final PhoneInformation phoneInformation = dataList.get(position);

            textTitle.setText(phoneInformation.getTitle());

            String codeNumber = phoneInformation.getCode();
            textNumber.setText(codeNumber);
            // Listeners are set at every bind, replacing the previous item's listeners on a
            // recycled view.
            shareBtn.setOnClickListener((view) -> {

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The shared text is three lines: the title, the code in double quotes, then a
                // fixed promotional line.
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        phoneInformation.getTitle() + "\n"
                                + "\"" + phoneInformation.getCode() + "\"" + "\n"
                                + "Hey check out my app at: https://play.google.com/store/apps/details?id=velvevio.unlock.iphone"
                );
                sendIntent.setType("text/plain");
                context.startActivity(sendIntent);
            });
            copyBtn.setOnClickListener((view) -> {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // The title is the clip label and the code is the copied text.
                ClipData clip = ClipData.newPlainText(phoneInformation.getTitle(), phoneInformation.getCode());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context, "Copied to Clipboard", Toast.LENGTH_SHORT).show();
            });

            dailBtn.setOnClickListener((view -> {
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                // Uri.encode escapes characters such as '#', which would otherwise end the tel URI
                // early. ACTION_DIAL only fills the dialer and does not place the call.
                callIntent.setData(Uri.parse("tel:" + Uri.encode(phoneInformation.getCode())));
                context.startActivity(callIntent);
            }));
            mpos++;
        }else {
            // Each bind of an ad row sends its own ad request, and the result is delivered to this
            // holder.
            loadMyAd(holder);
        }

    }

    /**
     * Replaces the list reference, so every row rebinds, including new ad loads.
     */
    public void setData(List<PhoneInformation> data) {
        dataList = data;
        notifyDataSetChanged();
    }


    private void loadMyAd(SpecificAdapter.ViewHolder holder) {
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
        // Counts the ad placeholder too, since it is an entry in the list.
        return dataList.size();
    }



}
