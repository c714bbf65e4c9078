/*
 * Room queries read by the screens: every phone in phId order, and one phone's codes in id order.
 */
package velvevio.unlock.iphone.roomDB;

import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

@Dao
public interface CodesDao {

    @Query("SELECT * FROM PhoneInformation WHERE phId = :phId ORDER BY id")
    List<PhoneInformation> getSpecificPhone(int phId);

    @Query("SELECT * FROM PhoneName ORDER BY phId")
    List<PhoneName> getAllPhones();
}
