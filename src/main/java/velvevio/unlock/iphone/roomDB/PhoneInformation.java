package velvevio.unlock.iphone.roomDB;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One code of the phone phId: what it does (title) and the code. A blank one, whose title is null,
 * is shown as an ad row.
 */
@Entity
public class PhoneInformation {

    @PrimaryKey(autoGenerate = true)
    public int id;
    public int phId;
    public String title;
    public String code;

    public String getTitle() {
        return title;
    }

    public String getCode() {
        return code;
    }
}
