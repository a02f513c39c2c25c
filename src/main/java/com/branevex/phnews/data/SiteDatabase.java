/*
 * Abstract Room database holding the SiteData and FeedData tables at schema version 1; it exposes
 * one DAO per table and a single process-wide instance.
 */
package com.branevex.phnews.data;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

@Database(entities = {SiteData.class, FeedData.class}, version = 1)
public abstract class SiteDatabase extends RoomDatabase {

    public abstract SiteDataDao siteDataDao();
    public abstract FeedDataDao feedDataDao();

    // marking the instance as volatile to ensure atomic access to the variable
    private static volatile SiteDatabase INSTANCE;

    // Double-checked locking builds the database once per process. The application context keeps
    // the instance from holding an Activity, and allowMainThreadQueries lets callers query on the
    // UI thread, which Room otherwise rejects with an exception.
    public static SiteDatabase getDatabase(final Context context) {
        if (INSTANCE == null) {
            synchronized (SiteDatabase.class) {
                if (INSTANCE == null) {
                    // Create database here
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                            SiteDatabase.class, "phnewsdb.db")
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return INSTANCE;
    }
}
