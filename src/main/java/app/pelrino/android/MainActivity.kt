/*
 * Runs the app's single screen: a toolbar tied to Navigation and a drawer, a looping live video
 * inside a collapsing app bar, a notification channel, a topic subscription, and a hand-built
 * drawer menu. onCreate builds the drawer through addMaterialDrawer before it looks up the nav
 * controller, then starts playback. onDestroy releases the player by reaching it through the same
 * PlayerView. Drawer clicks open the info page with a URL argument, open a settings dialog that
 * changes the topic subscription and the stored flag, or write a category id to shared preferences
 * and go to the posts screen. The preference file named by preference_file_key is shared by
 * onCreate, the settings dialog and the category handling.
 */
package app.pelrino.android

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupActionBarWithNavController
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.navigation.NavigationView
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.firebase.messaging.FirebaseMessaging
import com.mikepenz.materialdrawer.holder.ImageHolder
import com.mikepenz.materialdrawer.model.AbstractBadgeableDrawerItem
import com.mikepenz.materialdrawer.model.DividerDrawerItem
import com.mikepenz.materialdrawer.model.ExpandableDrawerItem
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem
import com.mikepenz.materialdrawer.model.SecondaryDrawerItem
import com.mikepenz.materialdrawer.model.interfaces.descriptionRes
import com.mikepenz.materialdrawer.model.interfaces.iconRes
import com.mikepenz.materialdrawer.model.interfaces.nameRes
import com.mikepenz.materialdrawer.model.interfaces.nameText
import com.mikepenz.materialdrawer.widget.AccountHeaderView
import com.mikepenz.materialdrawer.widget.MaterialDrawerSliderView

class MainActivity : AppCompatActivity() {
    /**
     * Set in onCreate and read by onSupportNavigateUp. nav_main is the only top-level destination,
     * so only there does the toolbar show the drawer icon instead of an Up arrow.
     */
    private lateinit var appBarConfiguration: AppBarConfiguration
    /**
     * Holds the header that addMaterialDrawer or addMaterialDrawerBkup attaches to the slider. No
     * other code in this class reads it.
     */
    private var headerView: AccountHeaderView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before any findViewById below, or each lookup returns null.
        setContentView(R.layout.activity_main)
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        // An action bar must exist before setupActionBarWithNavController can drive its title and
        // nav icon.
        setSupportActionBar(toolbar)
        val drawerLayout: DrawerLayout = findViewById(R.id.drawer_layout)
        // Fills the drawer and installs its click listener. The listener looks up the nav
        // controller again on each click, so the order against the lookup below does not matter.
        addMaterialDrawer()
        val navController = findNavController(R.id.nav_host_fragment)
        // Passing drawerLayout makes the nav icon open the drawer on nav_main and navigate up
        // everywhere else.
        appBarConfiguration = AppBarConfiguration(
            setOf(R.id.nav_main),
            drawerLayout
        )
        setupActionBarWithNavController(navController, appBarConfiguration)
        var notificationChannelId = getString(R.string.pelrino_notification_channel_id)
        var notificationChannelName =
            getString(R.string.pelrino_notification_channel_name)
        // createChannel does nothing below API 26. Above it, registering an existing channel id
        // again on a later launch is not an error.
        createChannel(notificationChannelId, notificationChannelName)
        // The player is held only by this local and by playerView.player. That is why onDestroy
        // reaches it through the view.
        var player = SimpleExoPlayer.Builder(this)
            .build()
        // With one media item, REPEAT_MODE_ALL restarts the stream from its start whenever it
        // ends.
        player.repeatMode = Player.REPEAT_MODE_ALL

        val playerView: PlayerView = findViewById(R.id.video_view)
        playerView.player = player
        val tv = TypedValue()
        // The wrapper is pushed down by the action bar height so the video begins below the
        // toolbar. The cast requires the wrapper's parent to be a CollapsingToolbarLayout.
        var play_back_view: View = findViewById(R.id.video_view_wrapper)
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            // Converts the theme's dimension to pixels. For example, 56dp at a density of 2.625
            // gives a top margin of 147 px. If the attribute does not resolve, the margin from the
            // layout stays as it is.
            val actionBarSize = TypedValue.complexToDimensionPixelSize(
                tv.data,
                resources.displayMetrics
            )
            val params: CollapsingToolbarLayout.LayoutParams =
                play_back_view.layoutParams as CollapsingToolbarLayout.LayoutParams
            params.setMargins(0, actionBarSize, 0, 0)
            play_back_view.layoutParams = params
        }
        // The item must be added before prepare(). Playback starts at once in onCreate, and
        // onDestroy releases the player.
        val mediaSource = MediaItem.fromUri("https://live.example/stream/playlist.m3u8")
        player.addMediaItem(mediaSource)
        player.prepare()
        player.play()
        val appbar = findViewById<AppBarLayout>(R.id.appBarLayout)
        appbar.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                // verticalOffset is 0 when the bar is fully expanded and minus totalScrollRange
                // when it is fully collapsed. With a range of 600, an offset of -600 leaves 0 and
                // hides the video, while -200 leaves 400 and shows it.
                val remainingScrollRange: Int = appBarLayout.getTotalScrollRange() - Math.abs(verticalOffset)
                if (remainingScrollRange == 0) {
                    if (playerView.visibility == View.VISIBLE) {
                        // Only the view is hidden. The player keeps running in the background.
                        playerView.visibility = View.GONE

                    }
                } else if (verticalOffset == 0) {
                    // Fully expanded and partly collapsed both show the view again. The visibility
                    // checks only avoid writing the same value twice.
                    if (playerView.visibility == View.GONE) {
                        playerView.visibility = View.VISIBLE
                    }
                } else {
                    if (playerView.visibility == View.GONE) {
                        playerView.visibility = View.VISIBLE
                    }
                }
            }
        })
        // Subscribe to topic
        val sharedPref: SharedPreferences =
            getSharedPreferences(
                getString(R.string.preference_file_key), Context.MODE_PRIVATE
            )
        // The default of true means a fresh install subscribes on its first launch, before the
        // user ever opens settings.
        var isNotificationEnabled = sharedPref.getBoolean("isNotificationEnabled", true)
        if (isNotificationEnabled) {
            // The subscription is requested again on every create while it is enabled. The empty
            // completion listener ignores the result.
            FirebaseMessaging.getInstance().subscribeToTopic("/topics/pelrino_channel")
                .addOnCompleteListener { task ->
                }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view still exists here, so the player it holds is released. If the view has no
        // player, the safe call does nothing.
        findViewById<PlayerView>(R.id.video_view).player?.release()
    }

    /**
     * A drawer row whose padding is replaced after the library binds it.
     */
    class CustomPrimaryDrawerItem(private var paddingLeft: Int = 40) : PrimaryDrawerItem() {
        override fun bindView(holder: AbstractBadgeableDrawerItem.ViewHolder, payloads: List<Any>) {
            super.bindView(holder, payloads)

            // Runs after super.bindView, so it overrides any padding the bind applied. It sets
            // paddingLeft (40 px by default) on the left, 5 px top and bottom, and 0 on the right.
            holder.itemView.setPadding(paddingLeft, 5, 0, 5)
        }
    }

    /**
     * Builds the header, three expandable groups and the top-level list, then installs the click
     * listener. Item identifiers drive the listener: 504 to 507 open info pages, 510 opens
     * settings, and 1, 2, 11 and 501 pass through. Every other id is stored as category_id before
     * the posts screen opens.
     */
    private fun addMaterialDrawer() {
        val materialDrawer: MaterialDrawerSliderView = findViewById<MaterialDrawerSliderView>(R.id.slider)

        headerView = AccountHeaderView(this).apply {

            attachToSliderView(materialDrawer)
            headerBackground = ImageHolder(R.drawable.ic_drawer_header)
        }

        // This one typeface instance is applied to every drawer item below.
        val typeface: Typeface? = ResourcesCompat.getFont(this, R.font.teko_semibold)
        // Group id 2. Its children 3 to 10 reach the listener's final branch and become category
        // ids.
        val mp_news = ExpandableDrawerItem().apply {
            nameRes = R.string.mp_news
            isSelectable = false
            // Inside apply, the bare name typeface resolves to the local val, so the this. prefix
            // is what targets the item's property.
            this.typeface = typeface
            identifier = 2
            subItems = mutableListOf(
                    SecondaryDrawerItem().apply {
                        nameRes = R.string.bhopal
                        iconRes = R.drawable.baseline_chevron_right_24
                        isSelectable = false
                        identifier = 3
                        this.typeface = typeface
                    },
                    SecondaryDrawerItem().apply {
                        nameRes = R.string.indore
                        iconRes = R.drawable.baseline_chevron_right_24
                        isSelectable = false
                        identifier = 4
                        this.typeface = typeface
                    },
                    SecondaryDrawerItem().apply {
                        nameRes = R.string.gwalior
                        iconRes = R.drawable.baseline_chevron_right_24
                        isSelectable = false
                        identifier = 5
                        this.typeface = typeface
                    },
                    SecondaryDrawerItem().apply {
                        nameRes = R.string.itarsi
                        iconRes = R.drawable.baseline_chevron_right_24
                        isSelectable = false
                        identifier = 6
                        this.typeface = typeface
                    },
                    SecondaryDrawerItem().apply {
                        nameRes = R.string.jabalpur
                        iconRes = R.drawable.baseline_chevron_right_24
                        isSelectable = false
                        identifier = 7
                        this.typeface = typeface
                    },
                    SecondaryDrawerItem().apply {
                        nameRes = R.string.hoshangabad
                        iconRes = R.drawable.baseline_chevron_right_24
                        isSelectable = false
                        identifier = 8
                        this.typeface = typeface
                    },
                    SecondaryDrawerItem().apply {
                        nameRes = R.string.raisen
                        iconRes = R.drawable.baseline_chevron_right_24
                        isSelectable = false
                        identifier = 9
                        this.typeface = typeface
                    },
                    SecondaryDrawerItem().apply {
                        nameRes = R.string.videsha
                        iconRes = R.drawable.baseline_chevron_right_24
                        isSelectable = false
                        identifier = 10
                        this.typeface = typeface
                    }
            )
        }
        // Group id 11, with children 12 to 16. Unlike the other two groups, this header is marked
        // selectable.
        val chhattisgarh_news = ExpandableDrawerItem().apply {
            nameRes = R.string.cg_news
            isSelectable = true
            this.typeface = typeface
            identifier = 11
            subItems = mutableListOf(
                    SecondaryDrawerItem().apply {
                        nameRes = R.string.raipur
                        iconRes = R.drawable.baseline_chevron_right_24
                        isSelectable = false
                        identifier = 12
                        this.typeface = typeface
                    },
                    SecondaryDrawerItem().apply {
                        nameRes = R.string.dantewada
                        iconRes = R.drawable.baseline_chevron_right_24
                        isSelectable = false
                        identifier = 13
                        this.typeface = typeface
                    },
                    SecondaryDrawerItem().apply {
                        nameRes = R.string.bilaspur
                        iconRes = R.drawable.baseline_chevron_right_24
                        isSelectable = false
                        identifier = 14
                        this.typeface = typeface
                    },
                    SecondaryDrawerItem().apply {
                        nameRes = R.string.jagdalpur
                        iconRes = R.drawable.baseline_chevron_right_24
                        isSelectable = false
                        identifier = 15
                        this.typeface = typeface
                    },
                    SecondaryDrawerItem().apply {
                        nameRes = R.string.durg
                        iconRes = R.drawable.baseline_chevron_right_24
                        isSelectable = false
                        identifier = 16
                        this.typeface = typeface
                    }
            )
        }
        // Group id 501. Its children 502 and 503 are not special-cased, so a click stores 502 or
        // 503 as category_id and opens the posts screen.
        val videos = ExpandableDrawerItem().apply {
            nameRes = R.string.video
            isSelectable = false
            this.typeface = typeface
            identifier = 501
            subItems = mutableListOf(
                    SecondaryDrawerItem().apply {
                        nameRes = R.string.jmj
                        iconRes = R.drawable.baseline_chevron_right_24
                        isSelectable = false
                        identifier = 502
                        this.typeface = typeface
                    },
                    SecondaryDrawerItem().apply {
                        nameRes = R.string.special
                        iconRes = R.drawable.baseline_chevron_right_24
                        isSelectable = false
                        identifier = 503
                        this.typeface = typeface
                    }
            )
        }

        // Items appear in the order they are added here. The home item, id 1, has an icon but no
        // name.
        val adapter = materialDrawer.itemAdapter
        adapter.add(
                SecondaryDrawerItem().apply {
                    iconRes = R.drawable.baseline_home_24
                    isSelectable = false
                    this.typeface = typeface
                    identifier = 1
                }, // HOME
                mp_news, // MP NEWS
                chhattisgarh_news, //CG NEWS
                SecondaryDrawerItem().apply {
                    nameRes = R.string.desh_videsh
                    isSelectable = false
                    this.typeface = typeface
                    // The ids 26, 20, 19 and 97 reach the listener's final branch and are stored
                    // as category_id values as they stand.
                    identifier = 26
                }, // desh videsh
                SecondaryDrawerItem().apply {
                    nameRes = R.string.entertainment
                    isSelectable = false
                    this.typeface = typeface
                    identifier = 20
                }, // entertainment
                SecondaryDrawerItem().apply {
                    nameRes = R.string.sports
                    isSelectable = false
                    this.typeface = typeface
                    identifier = 19
                }, // sports
                SecondaryDrawerItem().apply {
                    nameRes = R.string.editorial
                    isSelectable = false
                    this.typeface = typeface
                    identifier = 97
                }, // editorial
                DividerDrawerItem(),
                SecondaryDrawerItem().apply {
                    nameRes = R.string.about
                    isSelectable = false
                    this.typeface = typeface
                    identifier = 504
                }, // about
                SecondaryDrawerItem().apply {
                    nameRes = R.string.contact
                    isSelectable = false
                    this.typeface = typeface
                    identifier = 505
                }, // contact
                SecondaryDrawerItem().apply {
                    nameRes = R.string.privacy_policy
                    isSelectable = false
                    this.typeface = typeface
                    identifier = 506
                }, // privacy policy
                SecondaryDrawerItem().apply {
                    nameRes = R.string.cookie_policy
                    isSelectable = false
                    this.typeface = typeface
                    identifier = 507
                }, // cookie policy
                SecondaryDrawerItem().apply {
                    nameRes = R.string.settings
                    isSelectable = false
                    this.typeface = typeface
                    identifier = 510
                }// settings
        )

        //Handling click events of drawer
        materialDrawer.onDrawerItemClickListener = onDrawerItemClickListener@{ view, iDrawerItem, i ->
            // about, contact, privacy policy and cookie policy pages
            if (iDrawerItem.identifier == 504L
                    || iDrawerItem.identifier == 505L
                    || iDrawerItem.identifier == 506L
                    || iDrawerItem.identifier == 507L
            ) {
                // The drawer is closed before navigating, and only when it is open.
                if (materialDrawer.drawerLayout?.isOpen!!) {
                    materialDrawer.drawerLayout?.closeDrawer(GravityCompat.START)
                }
                // The initial value equals the 504 case. Only ids 504 to 507 reach this point, so
                // the else branch of the when never applies.
                var url: String = "https://app.example/about.htm"
                when (iDrawerItem.identifier) {
                    504L -> {
                        url = "https://app.example/about.htm"
                    }
                    505L -> {
                        url = "https://app.example/contact.htm"
                    }
                    506L -> {
                        url = "https://app.example/privacy-policy.htm"
                    }
                    507L -> {
                        url = "https://app.example/cookie-policy.htm"
                    }
                    else -> {}
                }
                val bundle = bundleOf(
                    "url" to url
                )
                // This will navigate us to the web fragment for the particular URL depending upon the options selected
                val navController = findNavController(R.id.nav_host_fragment)
                // The info destination gets the chosen URL under the key "url".
                navController.navigate(R.id.nav_info, bundle)
                // Returning true marks the click as handled, so the library skips its own
                // handling. It also skips the close-and-navigate tail at the end of this listener.
                return@onDrawerItemClickListener true
            } else if (iDrawerItem.identifier == 510L) {
                val sharedPref: SharedPreferences =
                        getSharedPreferences(
                                getString(R.string.preference_file_key), Context.MODE_PRIVATE
                        )
                // The flag is read fresh on each click, so the switch shows the last saved value,
                // or true if nothing has been saved yet.
                var isNotificationEnabled = sharedPref.getBoolean("isNotificationEnabled", true)
                val builder = MaterialAlertDialogBuilder(
                        this@MainActivity
                )
                builder.setTitle(resources.getString(R.string.settings))
                val inflater = layoutInflater
                // Inflated with no parent, so the root's layout params from the XML are not
                // applied until the dialog attaches the view.
                val dialogLayout = inflater.inflate(R.layout.settings, null, false)
                var switch: SwitchMaterial = dialogLayout.findViewById(R.id.notification)
                switch.isChecked = isNotificationEnabled
                builder.setView(dialogLayout)
                // Only OK applies a change. Dismissing the dialog any other way leaves both the
                // subscription and the stored flag as they were.
                builder.setPositiveButton(
                        resources.getString(R.string.ok)
                ) { dialog, which ->
                    if (switch.isChecked) {
                        // Each OK press subscribes or unsubscribes again, even if the switch was
                        // not changed.
                        FirebaseMessaging.getInstance().subscribeToTopic("/topics/pelrino_channel")
                                .addOnCompleteListener {
                                }
                    } else {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("/topics/pelrino_channel")
                                .addOnCompleteListener {
                                }
                    }
                    // Saving the notification preferences
                    val editor = sharedPref.edit()
                    editor.putBoolean("isNotificationEnabled", switch.isChecked)
                    // apply updates the in-memory value at once and writes to disk later. A later
                    // read in onCreate or in this dialog sees the new value.
                    editor.apply()
                    Log.i("NewsApp", "notification.isChecked: " + switch.isChecked)
                }

                builder.show()
                // As with the info pages, returning true keeps the dialog click from reaching the
                // posts navigation below.
                return@onDrawerItemClickListener true
            } else if (iDrawerItem.identifier == 1L
                    || iDrawerItem.identifier == 2L
                    || iDrawerItem.identifier == 11L
                    || iDrawerItem.identifier == 501L) {
                // Returning false hands these clicks back to the library's default handling. For
                // the group items 2, 11 and 501 this lets the group expand, and none of these items
                // writes a category or navigates.
                return@onDrawerItemClickListener false
            } else {
                // This will change the category id
                val sharedPref: SharedPreferences =
                    application.getSharedPreferences(
                        application.getString(R.string.preference_file_key), Context.MODE_PRIVATE
                    )
                // The Android framework returns the same SharedPreferences object for this name
                // whether it is asked through the application or the activity. For example,
                // tapping the Indore item, id 4, stores category_id 4.
                val editor = sharedPref.edit()
                editor.putInt("category_id", iDrawerItem.identifier.toInt())
                // commit writes synchronously and returns only when done, so category_id is saved
                // before the navigation below runs.
                editor.commit()

            }
            // Only the category branch gets here, because every other branch returns first.
            if (materialDrawer.drawerLayout?.isOpen!!) {
                materialDrawer.drawerLayout?.closeDrawer(GravityCompat.START)
            }
            // This will navigate us to the post fragment
            val navController = findNavController(R.id.nav_host_fragment)
            // No argument is passed. The category travels only through the category_id preference
            // written above.
            navController.navigate(R.id.nav_posts)
            return@onDrawerItemClickListener true
        }
    }

    /**
     * Builds a smaller drawer: a primary item, a divider, a settings item, a CG item without an
     * identifier, and a collapsible group with two level-2 children (ids 3 and 4). It then appends
     * numbered items. Its click listener returns false for every item, leaving all handling to the
     * library.
     */
    private fun addMaterialDrawerBkup() {
        val materialDrawer: MaterialDrawerSliderView = findViewById<MaterialDrawerSliderView>(R.id.slider)
        val item1: PrimaryDrawerItem = PrimaryDrawerItem().apply {
            nameRes = R.string.app_name; descriptionRes =
                    R.string.mp_news; isSelectable =
                false; identifier = 1
        }
        val item2: SecondaryDrawerItem =
                SecondaryDrawerItem().apply {
                    nameRes = R.string.drawer_item_settings; isSelectable =
                        false; identifier = 2
                }

        headerView = AccountHeaderView(this).apply {

            attachToSliderView(materialDrawer)
            headerBackground = ImageHolder(R.drawable.ic_drawer_header)
        }
        materialDrawer.itemAdapter.add(item1,
                DividerDrawerItem(),
                item2,
                SecondaryDrawerItem().apply { nameRes = R.string.cg_news },
        );
        var collapsableItem = ExpandableDrawerItem().apply {
            nameText = "CollapsableItem"
            isSelectable = false

            // init dummy subitems
            subItems = mutableListOf(
                    SecondaryDrawerItem().apply {
                        nameText = "Item Collapsible Item 1"
                        isSelectable = false
                        identifier = 3
                        level = 2
                    },
                    SecondaryDrawerItem().apply {
                        nameText = "Item Collapsible Item 2"
                        isSelectable = false
                        identifier = 4
                        level = 2
                    }
            )
        }
        materialDrawer.itemAdapter.add(collapsableItem)
        // The range is inclusive, so this adds 11 items, with ids 10 through 20.
        for (i in 10..20) {
            materialDrawer.itemAdapter.add(
                    SecondaryDrawerItem().apply {
                        nameText = "Item $i"; isSelectable = false; identifier =
                        i.toLong()
                    }
            )
        }
        materialDrawer.onDrawerItemClickListener = { view, iDrawerItem, i ->
            false
        }
    }

    /**
     * Attaches a click handler to one NavigationView menu item. The handler closes all drawers,
     * opens nav_posts with category_id passed as a navigation argument rather than through
     * preferences, and sets the toolbar title from resource_id.
     */
    private fun setOnMenuItemClickListener(
            navView: NavigationView, drawerLayout: DrawerLayout,
            navController: NavController, toolbar: Toolbar, view_id: Int,
            category_id: Int, resource_id: Int
    ) {
        navView.menu.findItem(view_id).setOnMenuItemClickListener(
            object : MenuItem.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem?): Boolean {
                drawerLayout.closeDrawers()
                val bundle = bundleOf("category_id" to category_id)
                navController.navigate(R.id.nav_posts, bundle)
                // Set after navigate, because the destination change updates the action bar title
                // from the destination's label. A title set earlier would be overwritten.
                toolbar.setTitle(resources.getString(resource_id));

                // Returning true consumes the click, so the menu's default item handling does not
                // run.
                return true;
            }
        })
    }

    override fun onSupportNavigateUp(): Boolean {
        val navController = findNavController(R.id.nav_host_fragment)
        // On nav_main this opens the drawer, and elsewhere it pops back. The activity's default Up
        // handling runs only when Navigation handles neither.
        return navController.navigateUp(appBarConfiguration) || super.onSupportNavigateUp()
    }

    // Creating notification channel for remote notifications from firebase
    private fun createChannel(channelId : String, channelName : String) {
        // Notification channels exist only from API 26. Below that, this method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // create a channel.
            var notificationChannel =
                NotificationChannel(
                    channelId,
                    channelName, NotificationManager.IMPORTANCE_HIGH
                )
            // Notifications on this channel add no badge to the launcher icon.
            notificationChannel.setShowBadge(false)
            // These settings must be made before the channel is registered. Once a channel exists,
            // the app can no longer change its importance, lights or vibration.
            notificationChannel.apply {
                enableLights(true)
                lightColor = Color.RED
                enableVibration(true)
                description = getString(R.string.pelrino_notification_channel_description)
            }
            val notificationManager = getSystemService(
                NotificationManager::class.java
            )
            // Registers the channel under channelId, which must match the channel id that incoming
            // notifications name.
            notificationManager.createNotificationChannel(notificationChannel)
        }
    }
}
