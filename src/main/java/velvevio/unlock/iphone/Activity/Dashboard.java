/*
 * Reads every phone from the database on the main thread, slips a blank PhoneName in before the
 * third one, and gives the list to DeviceAdapter in a vertical RecyclerView.
 */
package velvevio.unlock.iphone.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import velvevio.unlock.iphone.Adapters.DeviceAdapter;
import velvevio.unlock.iphone.R;
import velvevio.unlock.iphone.roomDB.CodesDB;
import velvevio.unlock.iphone.roomDB.PhoneName;

/**
 * Lists the phones; tapping one opens its codes in MobileCodesAct. A blank entry before the third
 * row is the ad slot.
 */
public class Dashboard extends AppCompatActivity {

    @BindView(R.id.recycler)
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        // Binding finds the views in the inflated layout, so it has to follow setContentView or
        // recyclerView stays null.
        ButterKnife.bind(this);

        // Comes back in phId order.
        List<PhoneName> phones = CodesDB.getCodesDB(this).getCodesDao().getAllPhones();
        List<PhoneName> dataList = new ArrayList<>();
        for (int i = 0; i < phones.size(); i++) {
            // Phones 1 to 4 become 1, 2, blank, 3, 4; with two phones or fewer no blank is added.
            if (i == 2) {
                dataList.add(new PhoneName());
            }
            dataList.add(phones.get(i));
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new DeviceAdapter(dataList, this));
    }
}
