package app.base

import androidx.appcompat.app.AppCompatActivity

/** The common base of the app's activities. */
open class BaseActivity : AppCompatActivity()
