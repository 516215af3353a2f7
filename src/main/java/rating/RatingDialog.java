package rating;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.ubl.spellmaster.R;

/**
 * Asks the player to rate the app; "Rate" opens the app's store page, "Later" closes the dialog.
 * ResultActivity shows it when AppVersionHelper.shouldPromptRating allows.
 */
public class RatingDialog extends DialogFragment {

    public static RatingDialog create(Context context) {
        return new RatingDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireContext() throws unless the fragment is attached, and it is attached while this
        // runs.
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.rate_app_message)
                .setPositiveButton(R.string.rate_app_now, (dialog, which) -> startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + requireContext().getPackageName()))))
                .setNegativeButton(R.string.rate_app_later, null)
                .create();
    }
}
