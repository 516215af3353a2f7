/*
 * Shows one badge showcase on its own screen. launch packs the badge data, a header and a
 * leaderboard flag into the Intent, and onCreate reads them back and puts a BadgeShowcaseFragment
 * in fragment_container. showTitle lets the hosted content reveal the title view.
 */
package com.fenlelio.sswc.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.badge.BadgeShowcaseFragment
import app.base.BaseActivity
import com.fenlelio.sswc.models.BadgeData
import com.ubl.spellmaster.R

class BadgeCaseActivity: BaseActivity() {

    companion object {
        /**
         * The three extra keys written here must match the ones read in onCreate, or the fragment
         * gets null data and default values.
         */
        fun launch(context: Context, badgeData: BadgeData, header: String, fromLeaderBoard: Boolean) {
            val intent = Intent(context, BadgeCaseActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable("badge_data", badgeData)
            bundle.putString("page_header", header)
            bundle.putBoolean("from_leaderboard", fromLeaderBoard)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    /**
     * The fragment sits on the back stack, so super alone would only pop it and leave an empty
     * container. finish closes the screen in the same press.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_badge_layout)

        // If the leaderboard extra is missing, the fragment is told it came from the leaderboard,
        // because the default here is true.
        val fragment = BadgeShowcaseFragment.newInstance(
                intent.getParcelableExtra("badge_data"),
                intent.getStringExtra("page_header"),
                intent.getBooleanExtra("from_leaderboard", true)
        )
        val ft = supportFragmentManager.beginTransaction()
        ft.replace(R.id.fragment_container, fragment, fragment.javaClass.simpleName)
        ft.addToBackStack(fragment.javaClass.simpleName)
        ft.commit()
    }

    fun showTitle(title: String) {//Set title
        findViewById<TextView>(R.id.title_view).text = title
        findViewById<TextView>(R.id.title_view).visibility = View.VISIBLE
    }
}
