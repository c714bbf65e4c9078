package velvevio.unlock.iphone.roomDB;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The phones and their codes. The database is filled from assets/codes.txt when it is created.
 * Queries run on the main thread.
 */
@Database(entities = {PhoneName.class, PhoneInformation.class}, version = 1, exportSchema = false)
public abstract class CodesDB extends RoomDatabase {

    private static CodesDB instance;

    public abstract CodesDao getCodesDao();

    public static synchronized CodesDB getCodesDB(Context context) {
        if (instance == null) {
            Context appContext = context.getApplicationContext();
            instance = Room.databaseBuilder(appContext, CodesDB.class, "codes.db")
                    .allowMainThreadQueries()
                    .addCallback(new Callback() {
                        @Override
                        public void onCreate(@NonNull SupportSQLiteDatabase db) {
                            fill(appContext, db);
                        }
                    })
                    .build();
        }
        return instance;
    }

    /**
     * codes.txt holds a block a phone, blocks parted by a blank line: the phone's name, then a line
     * "title TAB code" for each code. Phone ids count from 1 in file order.
     */
    private static void fill(Context context, SupportSQLiteDatabase db) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open("codes.txt"), StandardCharsets.UTF_8))) {
            int phId = 0;
            boolean newPhone = true;
            for (String line; (line = reader.readLine()) != null; ) {
                if (line.isEmpty()) {
                    newPhone = true;
                } else if (newPhone) {
                    db.execSQL("INSERT INTO PhoneName (phId, title) VALUES (?, ?)", new Object[]{++phId, line});
                    newPhone = false;
                } else {
                    String[] fields = line.split("\t");
                    db.execSQL("INSERT INTO PhoneInformation (phId, title, code) VALUES (?, ?, ?)",
                            new Object[]{phId, fields[0], fields[1]});
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("codes.txt could not be read", e);
        }
    }
}
