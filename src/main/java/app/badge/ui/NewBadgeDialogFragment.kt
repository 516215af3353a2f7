/*
 * Shows a dialog announcing a newly earned badge, with image and title picked by the index of
 * badgeType among Badge.BadgeType values. NewBadgePresenter builds the message and calls back
 * through NewBadgeView to set the text and buttons. The host's overlay is shown when the view is
 * created and hidden by cancel. A btn_neutral click goes to the presenter's shareBadge, which
 * closes the dialog before sharing; btn_negative only closes it.
 */
package app.badge.ui

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.gameresult.FeedbackListener
import prefs.SharedPrefs
import com.fenlelio.sswc.models.Badge
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog
import com.ubl.spellmaster.R

    class NewBadgeDialogFragment(
        private val badgeType: Badge.BadgeType?
        , private val uid: String
        , private val shareDialog: ShareDialog
        , private val callback: FeedbackListener
    ) : DialogFragment(), NewBadgeView, View.OnClickListener {

        companion object {
            /**
             * Indexed by the same position as the R.array.badges titles, so entry i must be the
             * image for the i-th Badge.BadgeType value.
             */
            val BADGE_IMAGES = intArrayOf(
                R.drawable.ic_badge_chocolate,
                R.drawable.ic_badge_suit_and_tie,
                R.drawable.ic_badge_doffing,
                R.drawable.ic_badge_smile_test,
                R.drawable.ic_badge_rainbow,
                R.drawable.ic_badge_bowtie,
                R.drawable.ic_badge_pumpkin,
                R.drawable.ic_badge_turtle,
                R.drawable.ic_badge_diamond,
                R.drawable.ic_badge_campsite,
                R.drawable.ic_badge_hammock,
                R.drawable.ic_badge_camp_fire,
                R.drawable.ic_badge_bike,
                R.drawable.ic_badge_paper,
                R.drawable.ic_badge_dinosaur,
                R.drawable.ic_badge_butterfly,
                R.drawable.ic_badge_monkey,
                R.drawable.ic_badge_star,
                R.drawable.ic_badge_lettuce,
                R.drawable.ic_badge_lion,
                R.drawable.ic_badge_cat
            )
        }

        private val BASE_URL = "https://services.example/badges/"

        /**
         * Each getter looks the view up again through requireView, so these work only while the
         * fragment has a view.
         */
        private val btn_neutral get() = requireView().findViewById<Button>(R.id.btn_neutral)
        private val btn_negative get() = requireView().findViewById<Button>(R.id.btn_negative)
        private val newBadgeDialogBadgeImageView get() = requireView().findViewById<ImageView>(R.id.newBadgeDialogBadgeImageView)
        private val tv_msg_new_badge get() = requireView().findViewById<TextView>(R.id.tv_msg_new_badge)

        /**
         * Assigned in onViewCreated before the click listeners are attached, so onClick never sees
         * it uninitialised.
         */
        lateinit var newBadgeDialogPresenter: NewBadgePresenter

        /**
         * Shares a fixed link from R.string.share_content_url; the badge title is not part of the
         * content.
         */
        override fun share() {
            val content = ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(getString(R.string.share_content_url)))
                .build()
            shareDialog.show(content)
        }

        /**
         * Called by the presenter after the message is set; the hidden btn_neutral is the button
         * onClick routes to sharing.
         */
        override fun configureButtons() {
            // remove neutral button
            btn_neutral.visibility = View.GONE
            // change negative to just ok
            btn_negative.text = getString(R.string.ok)
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            callback.showOverlay()
            newBadgeDialogPresenter = NewBadgePresenter(this, SharedPrefs.newInstance(context))
            val prefix = getString(R.string.u_hv_achieve)
            // Sets the image and returns the title, which the presenter joins with the prefix and
            // passes back to showMessage.
            val badgeName = bindBadgeImage(newBadgeDialogBadgeImageView)
            newBadgeDialogPresenter.showBadge(prefix, badgeName)
            btn_neutral.setOnClickListener(this)
            btn_negative.setOnClickListener(this)
        }

        override fun cancel() {
            // Undoes the showOverlay call made in onViewCreated, then closes the dialog.
            callback.hideOverlay()
            this.dismiss()
        }

        override fun showMessage(message: String) {
            tv_msg_new_badge.text = message
        }

        /**
         * Uses the same lookup as bindBadgeImage, so a badgeType whose string form matches no
         * value, such as null, yields the first title.
         */
        fun getBadgeTitle() =  resources.getStringArray(R.array.badges).let {
            it[Badge.BadgeType.values().let {
                when(it.indexOfFirst { it.toString() == badgeType.toString() }) {
                    -1 -> 0
                    else -> it.indexOfFirst { it.toString() == badgeType.toString() }
                }
            }]
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // Set in onCreate because the style must be in place before the dialog is built.
            this.setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar)
        }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            return inflater.inflate(R.layout.dialog_result_new_badge, container, false)
        }

        fun bindBadgeImage(
            badgeImageView: ImageView
        ): String {
            val position: Int = Badge.BadgeType.values().let {
                // Example: with values A, B, C and badgeType B the position is 1; with no match
                // indexOfFirst gives -1 and the position falls back to 0.
                when(it.indexOfFirst { it.toString() == badgeType.toString() }) {
                    -1 -> 0
                    else -> it.indexOfFirst { it.toString() == badgeType.toString() }
                }
            }
            badgeImageView.setImageResource(BADGE_IMAGES[position])
            return resources.getStringArray(R.array.badges).let {
                it[position]
            }
        }

        override fun onClick(view: View?) {
            // Matches by View equality against views fetched again from the layout, which are the
            // same objects the listeners were set on.
            when (view) {
                btn_neutral -> {
                    newBadgeDialogPresenter.shareBadge(getBadgeTitle(), uid)
                }
                btn_negative -> {
                    cancel()
                }
                else -> {}
            }
        }

        override fun onDestroyView() {
            super.onDestroyView()
        }

    }
