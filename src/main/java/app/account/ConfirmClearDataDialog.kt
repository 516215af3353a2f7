/*
 * Shows a confirm/cancel dialog for clearing data, with its title, message and confirm label
 * chosen by the personalized flag. newInstance is the only way to set the listener and the flag,
 * through private extension setters. Confirming calls the listener and then dismisses; cancelling
 * only dismisses.
 */
package app.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.ubl.spellmaster.R

class ConfirmClearDataDialog : DialogFragment() {

    /**
     * Called when the user confirms; the dialog dismisses itself afterwards, so the listener does
     * not need to.
     */
    interface ConfirmListener {
        fun onConfirm()
    }

    /**
     * Set only by newInstance; reading it before then throws UninitializedPropertyAccessException,
     * which onCreate avoids by checking isInitialized.
     */
    private lateinit var listener : ConfirmListener
    /**
     * When true, the personalized title and message are used with the delete-account label;
     * otherwise the non-personalized texts with the delete-data label. It defaults to false.
     */
    private var personalized: Boolean = false

    private fun setUpView() {
        // Called from onViewCreated, because requireView throws until onCreateView has returned a
        // view.
        requireView().findViewById<Button>(R.id.cancel_button).setOnClickListener{ onCancelClicked(it) }
        val confirmButton : Button = requireView().findViewById(R.id.confirm_button)
        confirmButton.setOnClickListener{ onConfirmClicked(it)}

        if(personalized) {
            requireView().findViewById<TextView>(R.id.title_text).setText(R.string.settings_clear_data_title_personalized)
            requireView().findViewById<TextView>(R.id.message_text).setText(R.string.settings_clear_data_message_personalized)
            confirmButton.setText(R.string.settings_delete_account_button)
        } else {
            requireView().findViewById<TextView>(R.id.title_text).setText(R.string.settings_clear_data_title_nonPersonalized)
            requireView().findViewById<TextView>(R.id.message_text).setText(R.string.settings_clear_data_message_nonPersonalized)
            confirmButton.setText(R.string.settings_delete_data_button)
        }
    }

    private fun onConfirmClicked(view: View) {
        listener.onConfirm()
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A dialog the system recreates (e.g. on rotation) has no listener; it closes, and the screen offers it again.
        if (!::listener.isInitialized) dismiss()
    }

    override fun onStart() {
        super.onStart()
        // The dialog window is in place by the time onStart runs, so the rounded background is
        // applied here.
        dialog?.window?.setBackgroundDrawableResource(R.drawable.white_bg_round_corner)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpView()
    }

    private fun onCancelClicked(view: View) {
        dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_confirm_clear_data, container)
    }

    override fun onDestroyView() = super.onDestroyView().let {  }

    companion object {
        /**
         * Use this instead of the constructor; the private setters give no other way to set the
         * listener, and a dialog built without one is dismissed in onCreate.
         */
        fun newInstance(listener: ConfirmListener, personalized: Boolean): ConfirmClearDataDialog {
            return ConfirmClearDataDialog().apply {
                setListener(listener)
                setPersonalized(personalized)
            }
        }

        private fun ConfirmClearDataDialog.setListener(listener: ConfirmListener) {
            this.listener = listener
        }

        private fun ConfirmClearDataDialog.setPersonalized(personalized: Boolean) {
            this.personalized = personalized
        }
    }
}
