/*
 * Contract for the main screen's presenter: startup, tour, deep links, notifications, API errors
 * and badge refresh callbacks.
 */
package app.main

import app.badge.BadgeRefreshListener

interface MainPresenter : BadgeRefreshListener  {
    fun onViewReady()
    fun onApiError(code : Int, message : String?)
    fun checkTour()
    fun handleDeepLink(link : String?)
    fun handleNotification(notifId : Int, playId : String?)
    fun start()
    fun reset()
}
