package velvevio.unlock.iphone.roomDB;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One phone. A blank one, whose title is null, is shown as an ad row.
 */
@Entity
public class PhoneName {

    @PrimaryKey
    public int phId;
    public String title;

    public int getPhId() {
        return phId;
    }

    public String getTitle() {
        return title;
    }
}
