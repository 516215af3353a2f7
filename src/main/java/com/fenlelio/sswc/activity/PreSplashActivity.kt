/*
 * Picks the first screen at launch. A stored "is_accepted_root" flag skips the root check; without
 * it, RootChecker chooses between the rooted-device notice and MainActivity. The flag is set when
 * the device is found not rooted here, or when the user accepts in RootedActivity, so the check
 * runs only until then.
 */
package com.fenlelio.sswc.activity

import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import app.security.RootChecker
import prefs.SharedPrefs
import com.fenlelio.sswc.activity.main.MainActivity

class PreSplashActivity : BaseActivity() {

    lateinit var sharedPref: SharedPrefs

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sharedPref = SharedPrefs.newInstance(this)

        if (sharedPref.getBoolean("is_accepted_root", false)) {
            goToMain()
        } else {
            checkRootAndProceed()
        }
    }

    private fun checkRootAndProceed() {
        if (RootChecker(this).isDeviceRooted()) {
            goToRooted()
        } else {
            sharedPref.putBoolean("is_accepted_root", true)
            goToMain()
        }
    }

    private fun goToMain() {
        val intent = Intent(this, MainActivity::class.java)
        // Copies the incoming extras, such as notification or deep-link values, so MainActivity
        // can read them.
        intent.putExtras(getIntent())

        startActivity(intent)
        finish()
    }

    private fun goToRooted() {
        startActivity(Intent(this, RootedActivity::class.java))
        finish()
    }
}
