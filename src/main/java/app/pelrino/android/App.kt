/*
 * Keeps one analytics tracker per application: onCreate fetches the GoogleAnalytics instance, and
 * getDefaultTracker builds the tracker on its first call and then returns the cached one.
 */
package app.pelrino.android

import android.app.Application

import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.Tracker

class App : Application() {

    private var sAnalytics: GoogleAnalytics? = null

    private var sTracker: Tracker? = null


    override fun onCreate() {
        super.onCreate()
        sAnalytics = GoogleAnalytics.getInstance(this)
    }

    /**
     * Gets the default [Tracker] for this [Application].
     * @return tracker
     */
    @Synchronized
    fun getDefaultTracker(): Tracker? {
        // If sAnalytics is still null, sTracker stays null and the next call tries again.
        if (sTracker == null) {
            sTracker = sAnalytics?.newTracker(R.xml.global_tracker)
        }
        return sTracker
    }
}
