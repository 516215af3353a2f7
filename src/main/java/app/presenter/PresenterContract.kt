package app.presenter

/**
 * A presenter that looks for a page link once the host is ready and hands it to a ResultListener.
 */
interface PresenterContract {

    interface ResultListener {
        /**
         * May receive null; MainPresenterImpl then does nothing.
         */
        fun onPageLink(link: String?)
    }

    interface Presenter {
        /**
         * Called once the host is ready.
         */
        fun start()
    }

    object PresenterFactory {
        /**
         * Nothing in the app keeps page links to hand out, so the presenter made here finds none
         * and never calls the listener.
         */
        fun create(listener: ResultListener): Presenter = object : Presenter {
            override fun start() {
            }
        }
    }
}
