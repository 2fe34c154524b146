/*
 * Builds pelrino_database once and returns it on every later call; locking on the AppDatabase
 * class stops concurrent first calls from building two.
 */
package app.pelrino.android.database

import android.content.Context

import androidx.room.Room

private lateinit var INSTANCE: AppDatabase

fun getDatabase(context: Context): AppDatabase {
    synchronized(AppDatabase::class.java) {
        if (!::INSTANCE.isInitialized) {
            // applicationContext avoids tying the database to an Activity.
            INSTANCE = Room.databaseBuilder(context.applicationContext,
                    AppDatabase::class.java,
                    "pelrino_database")
                    .build()
        }
    }
    return INSTANCE
}
