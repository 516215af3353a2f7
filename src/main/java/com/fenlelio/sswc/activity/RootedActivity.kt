/*
 * Notice screen for rooted devices. Its accept button stores the same flag PreSplashActivity
 * checks, so later launches go straight to MainActivity. It then opens MainActivity and closes
 * itself.
 */
package com.fenlelio.sswc.activity

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import app.base.BaseActivity
import prefs.SharedPrefs
import com.fenlelio.sswc.activity.main.MainActivity
import com.ubl.spellmaster.R

class RootedActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rooted_notice)

        findViewById<Button>(R.id.accept_button).setOnClickListener {
            SharedPrefs.newInstance(this)
                .putBoolean("is_accepted_root", true)
            // Starts MainActivity with no extras, so this path carries no notification or
            // deep-link data.
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
    }
}
