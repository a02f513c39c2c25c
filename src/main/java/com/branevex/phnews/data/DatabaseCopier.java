/*
 * Makes sure a prebuilt database file from the app's assets sits in the app's database folder,
 * then opens it as SiteDatabase through a single shared instance. The first getInstance call
 * stores the context and makes the holder class build the instance. Its constructor copies the
 * asset only when no database file exists, then opens Room on it. Later calls return the same
 * instance but still overwrite the stored context.
 */
package com.branevex.phnews.data;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DatabaseCopier {
    private static final String TAG = DatabaseCopier.class.getSimpleName();

    private static Context appContext;

    public SiteDatabase getRoomDatabase() {
        return mAppDataBase;
    }

    private SiteDatabase mAppDataBase;
    private static final String DATABASE_NAME = "phnewsdb.db";

    // Get instance (Singleton)
    public static DatabaseCopier getInstance(Context context) {
        appContext = context;
        return Holder.INSTANCE;
    }

    /**
     * The JVM initialises Holder on the first read of INSTANCE, so the constructor runs once,
     * inside the first getInstance call, under class-initialisation locking.
     */
    private static class Holder {
        private static final DatabaseCopier INSTANCE = new DatabaseCopier();
    }

    private DatabaseCopier() {
        // The copy must finish before Room opens the file; if it throws, Holder's initialisation
        // fails and getInstance keeps throwing for the rest of the process.
        copyAttachedDatabase(appContext, DATABASE_NAME);
        mAppDataBase = SiteDatabase.getDatabase(appContext);
    }

    private void copyAttachedDatabase(Context context, String databaseName) {
        final File dbPath = context.getDatabasePath(databaseName);

        // If the database already exists, return
        if (dbPath.exists()) {
            return;
        }

        // Make sure we have a path to the file
        dbPath.getParentFile().mkdirs();

        // Try to copy database file
        try {
            Log.d(TAG, context.getAssets().toString());
            final InputStream inputStream = context.getAssets().open("databases/" + databaseName);
            final OutputStream output = new FileOutputStream(dbPath);

            byte[] buffer = new byte[8192];
            int length;

            // read returns -1 at end of stream; each pass writes exactly the bytes just read, up
            // to 8192.
            while ((length = inputStream.read(buffer, 0, buffer.length)) > 0) {
                output.write(buffer, 0, length);
            }

            output.flush();
            output.close();
            inputStream.close();
        }
        catch (IOException e) {
            Log.d(TAG, "Failed to open file", e);
            e.printStackTrace();
            // Drop a partial copy and open no half or empty database, so the next start copies
            // again.
            dbPath.delete();
            throw new IllegalStateException("Failed to copy " + databaseName, e);
        }
    }

    /**
     * Only checks that the file is present; it neither copies nor opens anything.
     */
    public static boolean doesDBExists(Context context) {
        File dbFile = context.getDatabasePath(DATABASE_NAME);
        return dbFile.exists();
    }
}
